/*
 * Drives the home map screen: a Google map whose markers and info windows are delegated to a
 * CCSMap or CarmaMap layer, a slide-in panel for the earliest confirmed booking, a congratulations
 * banner, and a Bluetooth key fob for the booked vehicle. Bookings from BookingService pass
 * through updateBookings, which stores them, picks the next booking and gathers unlock tokens from
 * the local store or the service. When a token is at hand and Bluetooth is usable, the connection
 * service is asked to find the vehicle. Its connect and disconnect callbacks show and hide the
 * fob, whose lock and unlock buttons send that token over the connection.
 */
package com.beltavel.carmaridepool;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.BookingList;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.UnlockToken;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.Vehicle;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.ImageLoadingResult;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.service.bluetooth.BluetoothException;
import com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnection;
import com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService;
import com.beltavel.carmaridepool.util.CarmaMediaPlayer;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.dates.DayOfTheWeek;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.beltavel.carmaridepool.util.location.PlayServices;
import com.beltavel.carmaridepool.util.mapLayer.BaseMap;
import com.beltavel.carmaridepool.util.mapLayer.CCSMap;
import com.beltavel.carmaridepool.util.mapLayer.CarmaMap;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.ImageDownloaderBuilder;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.MapTabLayout;
import com.beltavel.carmaridepool.util.ui.SingleLineTextView;
import com.beltavel.carmaridepool.util.ui.UI;
import com.beltavel.carmaridepool.util.ui.ViewMetrics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MapFragment extends RxFragment implements CarmaBluetoothConnectionService.ConnectionCallback,
                                                       MapTabLayout.TabChangeListener,
        GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener  {

    /**
     * Used in onCreateView: the view with ID_SECOND_VIEW that shares a parent with the view with
     * ID_FIRST_VIEW becomes myLocationButton, when all three lookups succeed.
     */
    private static final int ID_FIRST_VIEW = Integer.parseInt("1");
    private static final int ID_SECOND_VIEW = Integer.parseInt("2");
    /**
     * Set once by setUpMapIfNeeded and cleared in onDestroyView; null means the map still has to
     * be set up, which is why several lifecycle methods call setUpMapIfNeeded.
     */
    private GoogleMap map;
    @InjectView(R.id.map_tab_layout)
    MapTabLayout tabLayout;

    @InjectView(R.id.congratulations)
    LinearLayout congratulations;

    @InjectView(R.id.congrats_driver_test)
    TextView congratsDriverTest;

    @InjectView(R.id.next_booking)
    LinearLayout nextBookingSection;

    @InjectView(R.id.following_booking)
    View followingBookingSection;

    @InjectView(R.id.schedule_time)
    SingleLineTextView nextBookingScheduleTime;

    @InjectView(R.id.schedule_date)
    SingleLineTextView nextBookingScheduleDate;

    @InjectView(R.id.car)
    ImageView nextBookingScheduleCar;

    @InjectView(R.id.root_map_view)
    RelativeLayout rootContainer;

    @InjectView(R.id.menu)
    ImageView menu;

    @InjectView(R.id.keyfob)
    View keyFob;

    @InjectView(R.id.keyfob_background)
    View keyFobBackground;

    /**
     * The Dao bound under the USER name; it persists booking lists and unlock tokens and backs the
     * first-time check in setupBluetooth.
     */
    @Inject
    @Named("USER")
    Dao userWorm;

    @Inject
    CurrentUserService currentUserService;

    @Inject
    UsersService usersService;

    @Inject
    RestAdapter restAdapter;

    @Inject
    BookingService bookingService;

    @Inject
    Analytics analytics;

    @Inject
    CarmaBluetoothConnectionService carmaBluetoothConnectionService;

    /**
     * True from the moment displayTopBanner starts the slide-in until hideTopBanner starts the
     * slide-out; the auto-close timer and the tap handler both check it before hiding.
     */
    private boolean isTopBannerOpen;
    /**
     * Records a banner request that could not be shown yet, either because the views were not
     * bound or because a banner was already open; onCreateView and the end of hideTopBanner replay
     * it.
     */
    private boolean displayTopBannerOnOpen;
    private Logger logger = LoggerFactory.getLogger(MapFragment.class);
    /**
     * Full height of the booking panel, measured once in onCreateView; while it is still 0,
     * updateBookings stops before filling the panel's text.
     */
    private int nextBookingSectionHeight = 0;
    /**
     * Unlock tokens keyed by integer booking id, filled from the local store or the booking
     * service; cacheUnlockTokens skips any booking that already has an entry here.
     */
    private HashMap<Integer, UnlockToken> unlockTokens = new HashMap<>();
    private Booking nextBooking = null;
    /**
     * Token for nextBooking, or null when Bluetooth is not active, the booking has no numbered
     * vehicle, or no token has arrived yet; lockUnlock reads it when the command runs.
     */
    private UnlockToken nextBookingUnlockToken = null;
    private View myLocationButton;

    enum LockUnlock { LOCK, UNLOCK };

    private CarmaMediaPlayer carmaMediaPlayerUnlock;
    private CarmaMediaPlayer carmaMediaPlayerLock;
    private CarmaMediaPlayer carmaMediaPlayer;
    private HomeActivity homeActivity;
    private CarmaMap carmaMap;
    private CCSMap ccsMap;
    private BaseMap currentMap;

    /**
     * Key fob geometry in pixels, computed by the layout listener in onCreateView once the root
     * view has a width: the resting X near the right edge, the centred X when enlarged, and the Y
     * shared by both.
     */
    private int smallKeyFobOffsetX;
    private int largeKeyFobOffsetX;
    private int keyFobOffsetY;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public RelativeLayout getRootContainer() {
        return rootContainer;
    }

    public BaseMap getCurrentMap(){
        return currentMap;
    }

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_maps, container, false);

        // Chains three lookups and takes the button only if each one is non-null; otherwise
        // myLocationButton stays null and setMyLocationButtonPosition does nothing.
        if(view.findViewById(ID_FIRST_VIEW) != null && view.findViewById(ID_FIRST_VIEW).getParent() != null && ((View) view.findViewById(ID_FIRST_VIEW).getParent()).findViewById(ID_SECOND_VIEW) != null) {
            this.myLocationButton = ((View) view.findViewById(ID_FIRST_VIEW).getParent()).findViewById(ID_SECOND_VIEW);
        }

        // Views are bound and services injected before anything below touches tabLayout,
        // nextBookingSection, keyFob or the injected services, all of which are null until these
        // two calls.
        ButterKnife.inject(this, view);
        IOCProvider.getInstance().inject(this);

        // Requires the hosting activity to be a HomeActivity; in any other activity this cast
        // throws a ClassCastException.
        this.homeActivity = (HomeActivity)getActivity();

        carmaMediaPlayer = new CarmaMediaPlayer(homeActivity, R.raw.chime_clickbell_chord_up);
        carmaMediaPlayerLock = new CarmaMediaPlayer(homeActivity, R.raw.car_lock);
        carmaMediaPlayerUnlock = new CarmaMediaPlayer(homeActivity, R.raw.car_unlock);

        // Also called from onAttach and onResume; whichever call first finds the child
        // SupportMapFragment with a ready map does the setup, and later calls see map set and
        // return.
        setUpMapIfNeeded();

        // Replays a banner that was requested before the views were bound, when displayTopBanner
        // found congratsDriverTest still null.
        if (displayTopBannerOnOpen) {
            displayTopBannerOnOpen = false;
            displayTopBanner();
        }

        // The panel's natural height is read before it is collapsed, so showBookingPanel has a
        // target height to animate to; bookings load only after that, because updateBookings needs
        // the height to fill the panel.
        ViewMetrics.getMetrics(this.nextBookingSection, new ViewMetrics.ViewMetricsCallback() {
            @Override
            public void call(int width, int height) {
                nextBookingSectionHeight = height;

                // Set the container up so we can animate it in
                nextBookingSection.getLayoutParams().height = 0;

                initialiseBookings();
            }
        });

        // In unified mode the carshare and commute tabs drive onTabChange; otherwise the action
        // bar is hidden and the menu button opens the drawer instead.
        if(this.usersService.isUnifiedModeEnabled()) {
            this.tabLayout.setVisibility(View.VISIBLE);
            this.tabLayout.addTab(this.tabLayout.newTab(getString(R.string.tab_carshare)));
            this.tabLayout.addTab(this.tabLayout.newTab(getString(R.string.tab_commute)));
            this.tabLayout.render();
            this.tabLayout.setOnTabChangeListener(this);

            //initialise my location button position
            setMyLocationButtonPosition(BookingPanelVisible.FALSE);
        } else {
            homeActivity.getSupportActionBar().hide();
            menu.setVisibility(View.VISIBLE);
        }

        // Fob positions depend on the fragment's final size, so they are computed on the first
        // layout pass that reports a non-zero width, and the listener then removes itself.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int width = getView().getWidth();
                int height = getView().getHeight();

                if (width != 0) {
                    int fobWidth = UI.DPToPixel(homeActivity, 200);
                    int fobHeight = UI.DPToPixel(homeActivity, 320);

                    // Always have the keyfob this percentage on the screen.
                    float screenPercentage = 0.7f;

                    // Example: a 1080 px wide view at density 3.0 gives fobWidth 600, so the
                    // resting X is 1080 - 420 - 24 = 636 and the centred X is (1080 - 600) / 2 =
                    // 240.
                    smallKeyFobOffsetX = width - (int)(screenPercentage * fobWidth) - UI.DPToPixel(homeActivity, 8);
                    keyFobOffsetY = (height - fobHeight) / 2;

                    largeKeyFobOffsetX = (width - fobWidth) / 2;

                    keyFob.setX(smallKeyFobOffsetX);
                    keyFob.setY(keyFobOffsetY);
                    keyFob.setScaleX(0.2f);
                    keyFob.setScaleY(0.2f);

                    // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases
                    // need the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        keyFobBackground.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    else {
                        keyFobBackground.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    }
                    layoutListener = null;
                }
            }
        };

        keyFobBackground.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        setupBluetooth();

        return view;
    }

    @Override
    public void onStop() {
        // Fob hiding and the service's onStop run only when Bluetooth is active, matching the
        // guard in onResume that calls onStart.
        if (isBLEActive()) {
            hideKeyFob(true);
            carmaBluetoothConnectionService.onStop();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        onCheckPlayServices();
        setUpMapIfNeeded();
        // Bookings are fetched again on every resume, so the panel and the fob follow the current
        // booking list each time the screen returns.
        initialiseBookings();

        if (isBLEActive()) {
            carmaBluetoothConnectionService.onStart();
        }
    }

    @Override
    public void onDestroy() {

        // Each player is released only if it was created, since onCreateView is where all three
        // are built.
        if (carmaMediaPlayer != null) {
            carmaMediaPlayer.release();
        }

        if (carmaMediaPlayerLock != null) {
            carmaMediaPlayerLock.release();
        }

        if (carmaMediaPlayerUnlock != null) {
            carmaMediaPlayerUnlock.release();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (carmaMap != null) {
            carmaMap.onPause();
        }

        super.onPause();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        setUpMapIfNeeded();
    }

    private enum BookingPanelVisible { TRUE, FALSE }
    /**
     * Pins the button to the bottom right, with a bottom margin equal to the panel height while
     * the booking panel is shown and 20 px otherwise; it does nothing outside unified mode or when
     * there is no button.
     */
    private void setMyLocationButtonPosition(BookingPanelVisible nextBookingVisible) {
        if (this.myLocationButton != null) {

            if(this.usersService.isUnifiedModeEnabled()) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) myLocationButton.getLayoutParams();
                // Passing 0 removes the ALIGN_PARENT_TOP rule, so it cannot conflict with the
                // bottom alignment added next.
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.setMargins(0, 0, 20, nextBookingVisible == BookingPanelVisible.TRUE? nextBookingSectionHeight : 20);
                this.myLocationButton.setLayoutParams(rlp);
            }
        }
    }

    private void hideBookingPanel() {
        // A height of 0 means the panel is already collapsed, so no animation runs and the button
        // position is left as it is.
        if (this.nextBookingSection.getLayoutParams().height != 0) {
            int currentHeight = nextBookingSection.getLayoutParams().height;
            int requiredHeight = 0;

            // Animate it to the correct height
            UI.animateHeight(this.nextBookingSection, currentHeight, requiredHeight, 500, new UI.OnAnimationCompletion() {
                @Override
                public void onAnimationCompletion() {
                    setMyLocationButtonPosition(BookingPanelVisible.FALSE);
                }
            });
        }
    }

    private void showBookingPanel() {
        // Made visible before animating, so growth from the collapsed height of 0 can be seen.
        this.nextBookingSection.setVisibility(View.VISIBLE);

        // If we're not already the correct height...
        if (this.nextBookingSection.getLayoutParams().height != this.nextBookingSectionHeight) {
            int currentHeight = nextBookingSection.getLayoutParams().height;
            int requiredHeight = this.nextBookingSectionHeight;

            // Animate it to the correct height
            UI.animateHeight(this.nextBookingSection, currentHeight, requiredHeight, 500,  new UI.OnAnimationCompletion() {
                @Override
                public void onAnimationCompletion() {
                    setMyLocationButtonPosition(BookingPanelVisible.TRUE);
                }
            });
        }
    }

    private void initialiseBookings() {
        // bindToLifecycle ties the subscription to the fragment's lifecycle so results stop
        // arriving once it ends, and observeOn delivers them on the main thread, where
        // updateBookings touches views.
        this.bookingService.getBookings().compose(this.<BookingList>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<BookingList>() {
                    @Override
                    public void call(BookingList bookingList) {
                        updateBookings(bookingList);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorHandler.logError("[MapFragment] - error fetching bookings: " + throwable.getMessage());

                        // A logged-out error ends the session; any other error is only logged and
                        // leaves the panel as it was.
                        if (ExceptionUtils.isUserLoggedOut(throwable)) {
                            LogoutManager.logout(getActivity());
                        }
                    }
                });
    }

    /**
     * Passes any DaoException up to updateBookings, which logs it and carries on with the
     * in-memory list.
     */
    private void saveBookings(BookingList bookingList) throws DaoException {
        ClassDao<BookingList> bookingListDao = userWorm.getClassDao(BookingList.class);
        bookingListDao.persistObject(bookingList);
    }

    private void updateBookings(BookingList bookingList) {

        try {
            // A failure to store the list is logged but does not stop the panel and the fob from
            // updating.
            saveBookings(bookingList);
        }
        catch (DaoException exception) {
            ErrorHandler.logError("[MapFragmet] - There was an error persisting bookings: " + exception);
        }

        // Null for a null list or for one with no booking confirmed at the current time, which
        // collapses the panel and stops any vehicle lookup.
        this.nextBooking = getFirstBooking(bookingList);

        // Check if there is a booking to show
        if (this.nextBooking == null) {
            hideBookingPanel();
            hideKeyFob(true);
        } else {
            // Tokens are cached for every booking first, so the lookup just below can find the
            // next booking's token if it was stored locally; tokens that must be fetched arrive
            // later through the callback in cacheUnlockTokens.
            cacheUnlockTokens(bookingList);
            this.nextBookingUnlockToken = this.getUnlockTokenCachedForBooking(nextBooking);

            if (this.nextBookingUnlockToken != null && this.nextBooking.getTrip() != null && this.nextBooking.getTrip().getVehicle() != null) {
                showKeyFobForCarNumber(this.nextBooking.getTrip().getVehicle().getNumber());
            }

            // Before the panel height is measured, only the fob part runs; the measurement
            // callback calls initialiseBookings again to fill the panel.
            if (this.nextBookingSectionHeight == 0)
                return;

            // getFirstBooking already read the trip schedule of every booking it can return, so
            // the trip and schedule are present here.
            long bookingTimestamp = this.nextBooking.getTrip().getSchedule().getEffectiveTime();

            this.nextBookingScheduleTime.setText(TimeFormatter.toHourAndMinute(homeActivity, bookingTimestamp), TextView.BufferType.NORMAL);
            this.nextBookingScheduleDate.setText(getString(R.string.map_reservation_date, DayOfTheWeek.scheduleDate(homeActivity, bookingTimestamp) + " " ), TextView.BufferType.NORMAL);
            // The count includes the next booking itself, so a value above 1 means at least one
            // more confirmed booking follows it; INVISIBLE keeps the layout space reserved.
            this.followingBookingSection.setVisibility(this.getUpcomingBookingsCount(bookingList) > 1 ? View.VISIBLE : View.INVISIBLE);

            CorridorTrip trip = this.nextBooking.getTrip();

            if (trip != null && trip.getVehicle() != null) {
                Vehicle vehicle = this.nextBooking.getTrip().getVehicle();

                // With no image URL the car view is left as it was; on a download error the
                // default car drawable is shown instead.
                if (!StringUtils.isNullOrEmpty(vehicle.getImageUrl1())) {

                    ImageDownloaderBuilder.create().load(homeActivity, vehicle.getImageUrl1(), this.nextBookingScheduleCar, new ImageLoadingResult() {
                        @Override
                        public void onSuccess() {
                            nextBookingScheduleCar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception ex) {
                            nextBookingScheduleCar.setImageResource(R.drawable.car);
                        }
                    });
                }
            }

            showBookingPanel();
        }
    }

    /**
     * Keeps the confirmed booking with the smallest effective schedule time: with times 900 and
     * 600 it returns the 600 one, and on a tie the earlier one in the list stays, because the
     * comparison is strict.
     */
    private Booking getFirstBooking(BookingList bookingList) {
        if (bookingList == null) {
            return null;
        }
        Booking firstBooking = null;
        long lowest = Long.MAX_VALUE;

        // now is read once, so every booking is judged against the same instant.
        final long now = new Date().getTime();

        for (Booking booking : bookingList.getBookings()) {
            if (booking.isConfirmed(now)) {
                long scheduleTime = booking.getTrip().getSchedule().getEffectiveTime();

                if (scheduleTime < lowest) {
                    firstBooking = booking;
                    lowest = scheduleTime;
                }
            }
        }

        return firstBooking;
    } // getFirstBooking

    private int getUpcomingBookingsCount(BookingList bookingList) {
        if (bookingList == null) {
            return 0;
        }

        int upcomingBookingsCount = 0;

        for (Booking booking : bookingList.getBookings()) {
            if (booking.isConfirmed(System.currentTimeMillis())) {
                upcomingBookingsCount ++;
            }
        }

        return upcomingBookingsCount;
    }

    /**
     * Looks the root view up through the activity rather than the bound field, so it does nothing
     * when the fragment is detached or the view is gone.
     */
    private void setWidgetsVisibility(int visibility) {
        Activity activity = getActivity();
        if (activity != null) {
            View view = activity.findViewById(R.id.root_map_view);
            if (view != null) {
                UI.setViewAndChildrenVisible(view, visibility);
            }
        }
    }

    /**
     * Hides the root view and its children when Play Services is not enabled; the check runs on
     * every resume.
     */
    private void onCheckPlayServices() {
        if (!PlayServices.isPlayServicesEnabled(getActivity())) {
            setWidgetsVisibility(View.INVISIBLE);
        }
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
        // getMap can return null while the map is not ready; map then stays null and a later call
        // retries.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                map = mapFragment.getMap();
                if (map != null) {
                    setUpMap();
                    initMapData();
                }
            }
        }
    }

    /**
     * Registers this fragment as the marker, info window and click listener, so those events reach
     * the current map layer through the delegating overrides below.
     */
    private void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setBuildingsEnabled(false);
        map.setMyLocationEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        //markers
        map.setOnMarkerClickListener(this);

        //info window adapter
        map.setInfoWindowAdapter(this);
        map.setOnInfoWindowClickListener(this);
    }

    /**
     * Picks the starting layer from the account mode, CCSMap in unified mode and CarmaMap
     * otherwise; currentMap must be set before any map event is delegated to it.
     */
    private void initMapData() {

        if(this.usersService.isUnifiedModeEnabled()) {
            ccsMap =  new CCSMap(this.homeActivity, this, map);
            currentMap = ccsMap;
            ccsMap.init();
        } else {
            carmaMap = new CarmaMap(homeActivity, this, map);
            currentMap = carmaMap;
            carmaMap.init();
        }
    }

    @Override
    public void onDestroyView() {

        // Listeners are detached and both layers dropped together with the map, so the next
        // setUpMapIfNeeded rebuilds them against a fresh map.
        if (map != null) {
            map.setMyLocationEnabled(false);
            map.setOnMarkerClickListener(null);
            map.setOnMyLocationChangeListener(null);
            map.setInfoWindowAdapter(null);
            map.setOnInfoWindowClickListener(null);
            map = null;
            carmaMap = null;
            ccsMap = null;
        }

        super.onDestroyView();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return currentMap.onMarkerClick(marker);
    }

    public void displayTopBanner() {
        // Shows the banner only when its views are bound and it is not already open; otherwise the
        // request is kept in displayTopBannerOnOpen and replayed later.
        if (congratsDriverTest != null && !isTopBannerOpen) {

            try {
                User user = this.usersService.getCurrentUser();

                // A missing user is turned into a DaoException, so a failed lookup and an absent
                // user both take the same logout path.
                if (user == null) {
                    throw new DaoException(new Exception());
                }
            } catch (DaoException e) {
                LogoutManager.logout(getActivity());
                return;
            }

            // Starting half a screen above the top keeps the banner out of sight until the
            // slide-in; on a 1920 px screen it starts at -960.
            int screenHeight = UI.getScreenHeightPX(getActivity());

            // Move the object to it's start off-screen position.
            congratulations.setY(-screenHeight/2);

            // Set the object to be visible. It will still be off screen so the user won't see it yet.
            congratulations.setVisibility(View.VISIBLE);

            // Animate Y position.
            UI.animateY(congratulations, -screenHeight/2, 0, this.getResources().getInteger(android.R.integer.config_longAnimTime), new UI.OnAnimationCompletion() {
                @Override
                public void onAnimationCompletion() {
                    // The chime plays after a further delay of getStartActivityDelayMS, and only
                    // if the activity still exists at that point.
                    congratulations.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (homeActivity != null && !homeActivity.isActivityDestroyed()) {

                                if (carmaMediaPlayer != null) {
                                    carmaMediaPlayer.play();
                                }
                            }
                        }
                    }, UI.getStartActivityDelayMS());
                }
            });

            isTopBannerOpen = true;

            // Close the top panel in 3.5sec if the user hasn't tapped to close it.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timer reads isTopBannerOpen when it fires, so a banner already closed by
                    // a tap is not hidden a second time.
                    if (!homeActivity.isActivityDestroyed() && isTopBannerOpen) {
                        hideTopBanner();
                    }
                }
            }, 3500);
        }
        else {
            displayTopBannerOnOpen = true;
        }
    }

    public void hideTopBanner() {
        // Cleared before the slide-out, so the auto-close timer and the tap handler do not start a
        // second one.
        isTopBannerOpen = false;
        int screenHeight = UI.getScreenHeightPX(getActivity());
        UI.animateY(congratulations, 0, -screenHeight/2, this.getResources().getInteger(android.R.integer.config_longAnimTime), new UI.OnAnimationCompletion() {
            @Override
            public void onAnimationCompletion() {
                if (!homeActivity.isActivityDestroyed()) {
                    congratulations.setVisibility(View.INVISIBLE);

                    // A request that arrived while the banner was open is shown now; the status
                    // bar is hidden only when none is pending.
                    if (displayTopBannerOnOpen) {
                        displayTopBannerOnOpen = false;
                        displayTopBanner();
                    } else {
                        homeActivity.hideStatusBar();
                    }
                }
            }
        });
    }

    @OnClick(R.id.congratulations)
    void onClickTopPanel(View view) {
        if (isTopBannerOpen) {
            hideTopBanner();
        }
    }

    @OnClick(R.id.next_booking_button)
    void onClickNextBooking(View view) {
        // The screen is locked behind a spinner for 300 ms before the booking list opens, and
        // unlocked in the same runnable that opens it.
        UI.disableScreenAndStartSpinner(this.homeActivity, false);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!homeActivity.isActivityDestroyed()) {
                    Intent intent = BookingListActivity.createIntent(getActivity());
                    startActivityForResult(intent, 0);
                    UI.enableScreenAndStopSpinner(homeActivity);

                    analytics.track(EventTypes.NEXT_BOOKING_CLICKED, ScreenNames.NONE);
                }
            }
        }, 300);
    }

    @Override
    public void onTabChange(int tabIndex) {
        // Switching tabs clears the layer being left and either builds the other layer on first
        // use or reloads its data; indexes other than 0 and 1 are ignored.
        if(tabIndex == 0){//carshare tab
            if(this.carmaMap != null) {
                this.carmaMap.clearMap();
            }

            if(this.ccsMap == null) {
                this.ccsMap = new CCSMap(this.homeActivity, this, this.map);
                this.currentMap = this.ccsMap;
                this.ccsMap.init();
            }else{
                this.currentMap = this.ccsMap;
                this.ccsMap.initialiseData();
            }
        } else if(tabIndex == 1) {//commute tab

            if(this.ccsMap != null) {
                this.ccsMap.clearMap();
            }

            if(this.carmaMap == null) {
                this.carmaMap = new CarmaMap(this.homeActivity, this, this.map);
                this.currentMap = this.carmaMap;
                this.carmaMap.init();
            } else{
                this.currentMap = this.carmaMap;
                this.carmaMap.initialiseData();
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null lets the map draw its default window frame around the view from
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return currentMap.getInfoContents(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        currentMap.onInfoWindowClick(marker);
    }

    @OnClick(R.id.menu)
    void onClickMenu() {
        homeActivity.openDrawer();
    }

    /**
     * Resets the fob to its resting spot at 20 percent scale; onFobClick, onLock, onUnlock and
     * handleBackButton use the scale to tell small from large, with 0.9 as the cutoff.
     */
    private void showSmallKeyFob() {
        keyFob.setX(this.smallKeyFobOffsetX);
        keyFob.setY(keyFobOffsetY);
        keyFob.setScaleX(0.2f);
        keyFob.setScaleY(0.2f);
        keyFob.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectedToVehicle() {
        showSmallKeyFob();
    }

    @Override
    public void onDisconnectedFromVehicle() {
        // Passes false, so a disconnect hides the fob without calling stopLookingForVehicle.
        hideKeyFob(false);
    }

    private void showKeyFobForCarNumber(int nextBookingVehicleNumber) {
        // Any fob already shown is hidden first; it reappears only through onConnectedToVehicle.
        hideKeyFob(false);
        carmaBluetoothConnectionService.lookForVehicle(nextBookingVehicleNumber, this);
    }

    private void hideKeyFob(boolean stopLookup) {
        keyFob.setVisibility(View.GONE);
        keyFobBackground.setVisibility(View.GONE);
        keyFobBackground.setAlpha(0.0f);
        keyFob.setX(this.smallKeyFobOffsetX);
        keyFob.setY(keyFobOffsetY);
        keyFob.setScaleX(0.2f);
        keyFob.setScaleY(0.2f);

        // Ends any spinner started by lockUnlock or onClickNextBooking, so the screen is not left
        // locked once the fob is gone.
        if (!UI.isScreenEnabled(homeActivity)) {
            UI.enableScreenAndStopSpinner(homeActivity);
        }

        if (stopLookup) {
            carmaBluetoothConnectionService.stopLookingForVehicle();
        }
    }

    /**
     * Bluetooth Low Energy APIs start at API 18, Jelly Bean MR2.
     */
    private boolean isBLEAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Needs all three: the account allows Bluetooth unlock, the platform is new enough, and a
     * Bluetooth adapter exists and is switched on.
     */
    private boolean isBLEActive() {
        if (this.usersService.isBLEUnlockAvailable() && isBLEAvailable()) {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();

            // The default adapter is null on devices without Bluetooth
            if (ba != null && ba.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    private void setupBluetooth() {
        if (this.usersService.isBLEUnlockAvailable()) {

            if (!isBLEAvailable()) {
                // The error is shown only when isFirstTimeForContext reports a first time for the
                // BLE_UNAVAILABLE context in userWorm.
                boolean firstTime = UsersService.isFirstTimeForContext(userWorm, "BLE_UNAVAILABLE");

                if (firstTime) {
                    ErrorHandler.handleError(homeActivity, R.string.ble_not_available);
                }
            } else {
                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                if (ba != null && !ba.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Asks the user to switch Bluetooth on, using request code 1, which differs
                    // from the 0 used when opening the booking list.
                    startActivityForResult(enableBtIntent, 1);
                }
            }
        }
    }

    /**
     * attempt starts at 1; only the first attempt locks the screen, so retries reuse the spinner
     * that is already showing.
     */
    private void lockUnlock(final LockUnlock lock, final int attempt) {

        if (attempt == 1) {
            UI.disableScreenAndStartSpinner(homeActivity, true);
        }

        carmaBluetoothConnectionService.executeOnVehicle(new CarmaBluetoothConnectionService.RemoteRunnable() {
            @Override
            public void run(CarmaBluetoothConnection connection) {
                if (lock == LockUnlock.LOCK) {
                    // Reads nextBookingUnlockToken when the connection runs the command, so the
                    // token current at that moment is the one sent.
                    connection.lockVehicle(nextBookingUnlockToken.getBytes());
                }
                else {
                    connection.unlockVehicle(nextBookingUnlockToken.getBytes());
                }
            }

            @Override
            public void onSuccess() {
                UI.enableScreenAndStopSpinner(homeActivity);
                // Toggles the fob, which was large when the command was sent, back to its small
                // state before the toast appears.
                onFobClick();
                Toast.makeText(homeActivity, getString(lock == LockUnlock.LOCK ? R.string.locked_vehicle : R.string.unlocked_vehicle), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(BluetoothException exception) {

                // Example: a first failure with code 0x7F retries as attempt 2 after 300 ms, and
                // then as attempt 3; a failure on attempt 3, or with any other code, ends the
                // retries and shows the error code in a toast.
                if (attempt < 3 && exception.getBluetoothErrorCode() == 0x7F) {
                    ErrorHandler.logError("BLE Protocol error, retrying! Attempt: " + attempt);

                    keyFob.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lockUnlock(lock, attempt + 1);
                        }
                    }, 300);
                }
                else {
                    UI.enableScreenAndStopSpinner(homeActivity);
                    Toast.makeText(homeActivity, getString(lock == LockUnlock.LOCK ? R.string.could_not_lock_vehicle : R.string.could_not_unlock_vehicle, Integer.toString(exception.getBluetoothErrorCode())), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.lock)
    void onLock() {

        // Tapping lock while the fob is small only enlarges it; commands are sent only from the
        // large fob.
        if (keyFob.getScaleX() < 0.9f) {
            onFobClick();
        }
        else {
            Vibrator vibrator = (Vibrator)homeActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(80);

            carmaMediaPlayerUnlock.pause(true);
            carmaMediaPlayerLock.play();

            lockUnlock(LockUnlock.LOCK, 1);
        }
    }

    @OnClick(R.id.unlock)
    void onUnlock() {

        if (keyFob.getScaleX() < 0.9f) {
            onFobClick();
        }
        else {
            Vibrator vibrator = (Vibrator)homeActivity.getSystemService(Context.VIBRATOR_SERVICE);
            // Two 80 ms pulses with 160 ms between them, against the single pulse used for lock;
            // -1 plays the pattern once.
            long [] pattern = { 0, 80, 160, 80 };
            vibrator.vibrate(pattern, -1);

            carmaMediaPlayerLock.pause(true);
            carmaMediaPlayerUnlock.play();

            lockUnlock(LockUnlock.UNLOCK, 1);
        }
    }

    @OnClick(R.id.keyfob_background)
    void onFobBackgroundClick() {
        // Tapping the dimmed background only shrinks a large fob; with a small fob it does
        // nothing.
        if (keyFob.getScaleX() > 0.9f) {
            onFobClick();
        }
    }

    @OnClick(R.id.keyfob)
    void onFobClick() {

        final int duration = 500;
        float start = 0.2f;
        float end = 1.0f;

        // A scale above 0.9 means the fob is large, so this call shrinks it and fades the
        // background out, hiding it when the fade ends; otherwise it fades the background in and
        // grows the fob.
        if (keyFob.getScaleX() > 0.9f) {
            start = 1.0f;
            end = 0.2f;
            UI.animateAlpha(keyFobBackground, 1.0f, 0f, duration, new UI.OnAnimationCompletion() {
                @Override
                public void onAnimationCompletion() {
                    keyFobBackground.setVisibility(View.GONE);
                }
            });
        }
        else {
            keyFobBackground.setAlpha(0.0f);
            keyFobBackground.setVisibility(View.VISIBLE);

            UI.animateAlpha(keyFobBackground, 0.0f, 1f, duration, null);
        }

        ValueAnimator animation = ValueAnimator.ofFloat(start, end);
        animation.setInterpolator(new BounceInterpolator());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float)valueAnimator.getAnimatedValue();

                keyFob.setScaleX(value);
                keyFob.setScaleY(value);

                // Set the X position of the keyfob according to scale.
                float scaled = 1.0f - ((value - 0.2f) / 0.8f);
                // scaled is 1 at scale 0.2 and 0 at scale 1.0, so X slides from the resting spot
                // to the centre as the fob grows; with offsets 636 and 240, scale 0.6 gives scaled
                // 0.5 and X = 240 + 396 * 0.5 = 438.
                float newX = (float)largeKeyFobOffsetX + (float)(smallKeyFobOffsetX - largeKeyFobOffsetX) * scaled;
                keyFob.setX(newX);
            }
        });

        animation.setDuration(duration);
        animation.start();
    }

    /**
     * Returns true when the back press is used here, either to shrink the large fob or to swallow
     * it while a spinner locks the screen; false lets the activity handle it.
     */
    public boolean handleBackButton() {

        // If fob is scaled up, scale it down
        if (keyFob.getScaleX() > 0.9f && UI.isScreenEnabled(homeActivity)) {
            onFobClick();
        }
        else if (UI.isScreenEnabled(homeActivity)) {
            return false;
        }

        return true;
    }

    private void cacheUnlockTokens(BookingList bookingList) {

        if (bookingList == null)
            return;

        for (Booking booking : bookingList.getBookings()) {
            if (booking.getTrip() != null && booking.getTrip().getVehicle() != null) {

                final int bookingId = booking.getIntId();

                // A booking that already has a token here is skipped, so its local read and
                // network request are not repeated.
                if (unlockTokens.containsKey(bookingId)) {
                    continue;
                }

                final ClassDao<UnlockToken> unlockTokenDAO = userWorm.getClassDao(UnlockToken.class);

                // Check the cache first
                try {
                    // The local store is tried first; a read error is ignored and treated like a
                    // miss, so the token is then requested from the service.
                    UnlockToken unlockToken = unlockTokenDAO.getObject(bookingId);

                    if (unlockToken != null) {
                        unlockTokens.put(bookingId, unlockToken);
                        continue;
                    }
                }
                catch (DaoException e) {}

                this.bookingService.getBookingUnlockToken(booking.getIntId()).compose(this.<UnlockToken>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<UnlockToken>() {
                            @Override
                            public void call(UnlockToken unlockToken) {

                                if (unlockToken != null) {
                                    // The booking id is stamped on the token before it is stored,
                                    // using the same integer id that keys the map and the local
                                    // read.
                                    unlockToken.setBookingId(Integer.toString(bookingId));
                                    unlockTokens.put(bookingId, unlockToken);

                                    try {
                                        unlockTokenDAO.persistObject(unlockToken);
                                    } catch (DaoException e) {
                                        ErrorHandler.logError("Could not cache unlock token", e);
                                    }

                                    // A token that arrives after updateBookings has already looked
                                    // for one starts the vehicle lookup here, but only when it
                                    // belongs to the current next booking and Bluetooth is active.
                                    if (nextBooking != null && nextBooking.getIntId() == bookingId && isBLEActive()) {
                                        nextBookingUnlockToken = unlockToken;

                                        showKeyFobForCarNumber(nextBooking.getTrip().getVehicle().getNumber());
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ErrorHandler.logError("[MapFragment] - error fetching unlock token", throwable);
                            }
                        });
            }
        }
    }

    private UnlockToken getUnlockTokenCachedForBooking(Booking nextBooking) {
        // Returns a token only when Bluetooth is active and the booking has a vehicle with a
        // positive number; otherwise updateBookings starts no lookup for this booking.
        if (!isBLEActive() || nextBooking.getTrip() == null || nextBooking.getTrip().getVehicle() == null || nextBooking.getTrip().getVehicle().getNumber() <= 0) {
            return null;
        }

        return unlockTokens.containsKey(nextBooking.getIntId()) ? unlockTokens.get(nextBooking.getIntId()) : null;
    }
}
