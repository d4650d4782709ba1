package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.CCSBooking;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.FeatureToggleList;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.AppUtils;
import com.beltavel.carmaridepool.util.CarmaMediaPlayer;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.pushNotification.PushNotificationHandler;
import com.beltavel.carmaridepool.util.ui.BookingConfirmationCard;
import com.beltavel.carmaridepool.util.ui.CloudinaryImage;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.SignupActivityHelper;
import com.beltavel.carmaridepool.util.ui.TypefaceManager;
import com.beltavel.carmaridepool.util.ui.UI;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.components.ActivityLifecycleProvider;

import io.intercom.android.sdk.Intercom;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.util.Utils;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The main activity of the application.
 */
public class HomeActivity extends MaterialNavigationDrawer implements CarmaActivityInterface, CarmaActivityLifecycle,
        ActivityLifecycleProvider {

    private static final Logger log =
            LoggerFactory.getLogger(HomeActivity.class);

    // Dependencies
    @Inject CurrentUserService currentUserService;
    @Inject UsersService usersService;
    @Inject RestAdapter restAdapter;
    @Inject @Named("USER") Dao userWorm;
    @Inject Bus applicationBus;
    @Inject TypefaceManager typefaceManager;
    @Inject Analytics analytics;

    // GUI
    @InjectView(R.id.statusBar) ImageView statusBar;

    /**
     * Set in onDestroy and read through isActivityDestroyed, so the photo download and the delayed
     * banner can skip touching views once the activity is gone.
     */
    private boolean isDestroyed = false;

    // Subjects
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    // *********************** Fields ************************

    private MapFragment mapFragment;
    /**
     * Stays null when no user is logged in, because init only creates it on the logged-in path.
     * setAvatar's callback and onProfileUpdated both dereference it.
     */
    private MaterialAccount account = null;
    /**
     * The photo URL of the last download started. setAvatar compares against it so the same
     * picture is not fetched again.
     */
    private String currentUserPhotoUrl = null;
    /**
     * Written on the AsyncTask background thread and read in onPostExecute on the main thread.
     * Null means the last download failed.
     */
    private Bitmap userAvatar = null;
    /**
     * Set by a menu tap and consumed once by the drawer listener after the drawer has slid shut,
     * so the next screen opens only when the drawer is closed.
     */
    private Intent pendingIntent;
    private Runnable pendingRunnable;
    /**
     * The map section. resetMenu reselects it after every menu tap, so home stays the selected
     * section.
     */
    private MaterialSection rootSection = null;
    private CarmaMediaPlayer carmaMediaPlayer;
    /**
     * Wall-clock time of the last successful toggle download. It starts at 0, so the first
     * fetchFeatureToggles call always downloads.
     */
    private long lastFeatureToggleDownloadSuccessMS;

    // *********************** Static methods ************************

    /**
     * Creates the intent used to create this activity. It is recommended to create the intent using
     * this method, instead of calling the Intent constructor.
     */
    public static Intent createIntent(Activity previousActivity) {
        Intent intent = new Intent(previousActivity, HomeActivity.class);

        // The FLAG_ACTIVITY_CLEAR_TOP flag destroys all Activities on top of the Intent's target
        // Activity so the target Activity is on top of the task stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Creates another way for creating the Intent, passing the new booking and the new
     * corridor to the intent.
     */
    public static Intent createIntent(Booking booking, Corridor corridor) {
        // This intent has no target component and only carries extras. onActivityResult reads them
        // back under the same "BOOKING" and "CORRIDOR" keys for request code 1969.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BOOKING", booking);
        resultIntent.putExtra("CORRIDOR", corridor);

        return resultIntent;
    }

    // *********************** Activity overrides ************************

    // Wraps the context so custom fonts are applied
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops onProfileUpdated from reaching a destroyed activity. The flag is set
        // before super so pending callbacks see it.
        applicationBus.unregister(this);
        isDestroyed = true;
        if(carmaMediaPlayer != null) {
            carmaMediaPlayer.release();
        }
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public boolean isActivityDestroyed() {
        // isFinishing covers the gap between finish() and onDestroy, when views still exist but
        // should not be updated.
        return isDestroyed || isFinishing();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // ************************* Implementations ****************************

    // This method gets called during onCreate()
    @Override
    public void init(Bundle savedInstanceState) {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Inject dependencies
        IOCProvider.getInstance().inject(this);

        // Register dependencies
        applicationBus.register(this);

        // Inject UI
        ButterKnife.inject(HomeActivity.this);

        // On this path only a placeholder section is added. No account, map section or drawer
        // listener is set up, so account and mapFragment stay null.
        if(!currentUserService.isLoggedIn()) {
            addSection(createEmptySection());
            // Not logged in, so log out
            LogoutManager.logout(HomeActivity.this);
        }
        else {
            analytics.track(EventTypes.PAGE_HIT,
                    ScreenNames.HOME
            );
            // We load the audio file when this activity is first created
            // or after it has been closed.
            carmaMediaPlayer = new CarmaMediaPlayer(this, R.raw.booking_accepted);

            // Disable Material Drawer learning pattern
            disableLearningPattern();

            // A null user is treated like a storage failure. Both cases log out and return before
            // any section is built.
            User currentUser;
            try {
                currentUser = usersService.getCurrentUser();
                if (currentUser == null) {
                    throw new DaoException(new Exception());
                }
            }
            catch (DaoException daoException) {
                LogoutManager.logout(HomeActivity.this);
                return;
            }

            // Configure account
            account = new MaterialAccount(this.getResources(), currentUser.getFirstName() +
                    ' ' + currentUser.getLastName(), currentUser.getEmail(),
                    R.drawable.appicon, R.drawable.android_menu_background);
            this.addAccount(account);

            // Custom Fonts
            TextView username = (TextView) findViewById(R.id.user_nome);
            TextView usermail = (TextView) findViewById(R.id.user_email);
            username.setTypeface(typefaceManager.getMediumFont());
            usermail.setTypeface(typefaceManager.getRegularFont());

            // account must already exist here, because the download callback calls
            // account.setPhoto.
            setAvatar(currentUser);

            // ************************* Main Menu sections **************************

            // Setup menu sections
            addSection(createMainSection());

            // Hide the root section from the menu
            rootSection.getView().setVisibility(View.GONE);

            // Sections opening other screens
            addSection(createProfileSection());
            addSection(createBookingSection());
            addSection(createPaymentsSection());
            addSection(createDriverLicenseSection());
            addSection(createFaqSection());
            // Separates the in-app screens above from the contact options below.
            addDivisor();
            addSection(createCallUsSection());
            addSection(createChatWithUsSection());


            // The callback refreshes the drawer header through the same path as a bus profile
            // update.
            SignupActivityHelper.openNextActivity(usersService, userWorm, this,
                    new SignupActivityHelper.SignupActivityResult() {
                        @Override
                        public void onSuccess(User user) {
                            onProfileUpdated(user);
                        }
                    });

            // Runs the pending intent or runnable once the drawer has closed.
            setDrawerListener(
                    new DrawerLayout.DrawerListener() {

                        @Override
                        public void onDrawerSlide(View view, float v) {
                            // When the drawer slides, check if the user has chosen to open
                            // a new activity.  If so, open it.
                            if (pendingIntent != null && v <= 0) {
                                // A slide offset of 0 or less means the drawer is fully shut. The
                                // field is cleared before starting the activity, so later slide
                                // callbacks at offset 0 cannot launch the same intent twice.
                                Intent intent = pendingIntent;
                                pendingIntent = null;
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No app on this device handles the intent, such as the dialer of Call us.
                                }
                            }
                            // When the drawer slides, check if the user has chosen to run
                            // something else.  If so, run it.
                            if (pendingRunnable != null && v <= 0) {
                                // Cleared before running so the runnable fires at most once per
                                // tap, even if running it triggers more slide events.
                                Runnable runnable = pendingRunnable;
                                pendingRunnable = null;

                                runnable.run();
                            }
                        }

                        @Override
                        public void onDrawerOpened(View view) {
                            // Do nothing
                        }

                        @Override
                        public void onDrawerClosed(View view) {
                            // Do nothing
                        }

                        @Override
                        public void onDrawerStateChanged(int i) {
                            // Do nothing
                        }
                    }
            );
            // Updates the menu icon in a posted runnable.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Posted rather than called directly, so it runs after init and the rest of
                    // the current creation pass return, replacing any indicator set during that
                    // pass.
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_menu);
                }
            });
        }
    }

    @Override
    public void addSection(MaterialSection section) {
        super.addSection(section);
        // Every section, including the placeholder, gets the regular font. This relies on
        // typefaceManager being injected before the first addSection, which init does first.
        section.setTypeface(typefaceManager.getRegularFont());
    }

    /**
     * Needs mapFragment, which exists only for a logged-in user.
     */
    public void displayTopBanner() {
        showStatusBar();
        mapFragment.displayTopBanner();
    }

    public void showStatusBar() {
        // Display status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor exists only from API 21 (Lollipop). Older devices get only the
        // flag change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.carma_green));
        }
    }

    public void hideStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(
                    getResources().getColor(android.R.color.black));
        }
    }

    // We override this method to set the toolbar and status bar colors when a section
    // is selected.
    @Override
    public void changeToolbarColor(MaterialSection section) {
        boolean unique_color = false;
        // Both colors default to carma green. Only a section with its own color overrides them,
        // like the main section, which is white.
        int primary = getResources().getColor(R.color.carma_green);
        int primaryDark = getResources().getColor(R.color.carma_green);

        // Ensures compatibility also with old sections
        if (section.hasSectionColor() && !unique_color) {
            // Without an explicit dark variant, one is derived by darkening the section color.
            if (!section.hasSectionColorDark())
                primaryDark = darkenColor(section.getSectionColor());
            else
                primaryDark = section.getSectionColorDark();

            primary = section.getSectionColor();
        }

        // The toolbar gets the light color, and the statusBar image view gets the dark one on
        // KitKat and later only.
        getToolbar().setBackgroundColor(primary);

        // Sets status bar to dark color of toolbar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            statusBar.setImageDrawable(new ColorDrawable(primaryDark));
    }

    // We override this method, to intercept the back button press if the map fragment has an
    // overlay active.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Is this a back button press?
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handle the back button, returning true if handled.
            if(mapFragment.handleBackButton()) {
                // It has been handled, do nothing
                return true;
            } else {
                // Not handled, so don't close the application and return to launcher.
                moveTaskToBack(true);
                // Back never finishes this activity. If the map does not consume it, the whole
                // task goes to the background, so returning resumes this same instance.
                return true;
            }
        } else {
            // Keys other than back keep the drawer's default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setAvatar(User currentUser) {
        // Downloads only when the user has a non-empty photo URL that differs from the last one
        // started. A null or empty URL keeps whatever avatar is already shown.
        if (currentUser.getPhotoUrl() != null && !currentUser.getPhotoUrl().isEmpty() &&
                (currentUserPhotoUrl == null || !currentUserPhotoUrl.equals(currentUser.getPhotoUrl()))
                ) {

            // Recorded before the download starts. A failed download is therefore not retried for
            // the same URL until the URL changes.
            currentUserPhotoUrl = currentUser.getPhotoUrl();
            // Downloads a bitmap to be used everywhere the avatar is needed;
            // This bitmap has a custom size, depending on the device density.
            final Point photoSize = Utils.getUserPhotoSize(getResources());
            log.info("Photo URL: " + currentUserPhotoUrl);
            log.info("Photo size: " + photoSize.x);
            String url = CloudinaryImage.create(currentUserPhotoUrl)
                    .resize(photoSize.x, photoSize.y)
                    .toUrl();
            final RequestCreator loader = Picasso.with(this).load(url)
                    .noPlaceholder();
            // Picasso's RequestCreator.get() is synchronous and must not run on the main thread,
            // hence the AsyncTask.
            AsyncTask<Void, Void, Void> photoDownloader = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Bitmap tmpBitmap = loader.get();
                        // The copy is a separate mutable bitmap, so the account holds its own
                        // pixels rather than the loader's instance. Any failure leaves userAvatar
                        // null, and the current photo stays.
                        userAvatar = tmpBitmap.copy(tmpBitmap.getConfig(), true);
                    } catch (Exception e) {
                        userAvatar = null;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The download may finish after the activity is closed. In that case neither
                    // the account nor Glide is touched.
                    if(!isActivityDestroyed()) {
                        if (userAvatar != null) {
                            account.setPhoto(userAvatar);
                        }

                        // Downloads a round bitmap into the cache
                        final int smallImageSize = UI.DPToPixel(HomeActivity.this, 192);

                        // Builds a second, round variant at 192 dp per side for a separate cache
                        // request.
                        String url = CloudinaryImage.create(currentUserPhotoUrl)
                                .resize(smallImageSize, smallImageSize)
                                .makeRound()
                                .toUrl();

                        // The target does nothing with the decoded image. The request exists only
                        // to fetch the round variant, and DiskCacheStrategy.SOURCE keeps the
                        // downloaded source on disk.
                        Target userAvatarTarget =
                                new SimpleTarget<GlideBitmapDrawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                    @Override
                                    public void onResourceReady(GlideBitmapDrawable glideBitmapDrawable,
                                                                GlideAnimation glideAnimation) {
                                    }
                                };

                        // It downloads the bitmap and populate the cache
                        Glide.with(HomeActivity.this)
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(userAvatarTarget);
                    }
                }
            };
            photoDownloader.execute();
        }
    }

    // ********************* Events Listeners ******************************

    @Subscribe
    public void onProfileUpdated(User currentUser) {
        account.setTitle(currentUser.getFirstName() + ' ' + currentUser.getLastName());
        String employmentString = currentUser.getCurrentEmploymentDisplayString(this);
        // Falls back to the email when the employment text is null or empty.
        account.setSubTitle(StringUtils.isNullOrEmpty(employmentString) ? currentUser.getEmail() : employmentString);

        // Triggers a new download only if the photo URL changed.
        setAvatar(currentUser);

        // Notify the account, menu items and contenview that their contens may have changed
        this.notifyAccountDataChanged();
    }

    // ********************* Menu Sections ******************************

    private MaterialSection createMainSection() {
        // Create the Map fragment as content of the main section
        mapFragment = new MapFragment();
        // Both colors are white, so changeToolbarColor gives the home screen a white toolbar and
        // status bar strip.
        MaterialSection mainFragmentSection = newSection(getString(R.string.menu_home),
                R.drawable.appicon, mapFragment);
        mainFragmentSection.setSectionColor(getResources().getColor(R.color.carma_white),
                getResources().getColor(R.color.carma_white));

        // Sets the root section, so if the user
        // moves between several fragments or activities,
        // they can come back to root section again.
        rootSection = mainFragmentSection;
        return mainFragmentSection;
    }

    private MaterialSection createProfileSection() {
        // The Intent is built once at setup, and the same object is reused for every tap on this
        // section.
        return newSection(getString(R.string.title_activity_profile),
                R.drawable.android_menu_profile,
                createMaterialSectionListener(ProfileActivity.createIntent(this)));
    }

    private MaterialSection createBookingSection() {
        return newSection(getString(R.string.menu_bookings),
                R.drawable.android_menu_bookings,
                createMaterialSectionListener(BookingListActivity.createIntent(this)));
    }

    private MaterialSection createPaymentsSection() {
        return newSection(getString(R.string.menu_payments),
                R.drawable.android_menu_payments,
                createMaterialSectionListener(PaymentsActivity.createIntent(this)));
    }

    private MaterialSection createDriverLicenseSection() {
        return newSection(getString(R.string.menu_driver_license),
                R.drawable.android_menu_driverlicense,
                createMaterialSectionListener(DriverLicenseChoiceActivity.createIntent(this)));
    }

    private MaterialSection createCallUsSection() {
        Intent intentCallUs = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so the
        // CALL_PHONE permission is not needed.
        intentCallUs.setData(Uri.parse("tel:" + getString(R.string.carma_phone_number)));


        return newSection(getString(R.string.title_activity_call_us),
                R.drawable.android_menu_call,
                createMaterialSectionListener(intentCallUs));
    }

    private MaterialSection createFaqSection() {
        return newSection(getString(R.string.title_activity_help),
                R.drawable.android_menu_faq,
                createMaterialSectionListener(HelpActivity.createFaqIntent(this)));
    }

    private MaterialSection createEmptySection() {
        return newSection(getString(R.string.empty_section), new android.app.Fragment());
    }

    private MaterialSection createChatWithUsSection() {
        return newSection(getString(R.string.menu_chat_with_us),
                R.drawable.android_menu_chat,
                createMaterialSectionListener(new Runnable() {
                    @Override
                    public void run() {
                        // Runs from the drawer listener after the drawer has closed, not at tap
                        // time.
                        Intercom.client().displayConversationsList();
                    }
                }));
    }

    private MaterialSectionListener createMaterialSectionListener(final Intent intent) {
        return new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {
                // Only records the intent. The launch happens in the drawer listener. A second tap
                // before the drawer closes replaces the first.
                pendingIntent = intent;
                resetMenu(section);
            }
        };
    }

    /**
     * The parameter shadows the field of the same name, hence the HomeActivity.this qualifier when
     * storing it.
     */
    private MaterialSectionListener createMaterialSectionListener(final Runnable pendingRunnable) {
        return new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {
                HomeActivity.this.pendingRunnable = pendingRunnable;
                resetMenu(section);
            }
        };
    }

    private void resetMenu(MaterialSection section) {
        // unselects the current section and selects the root section
        section.unSelect();
        // The map stays the selected section whichever item was tapped.
        rootSection.select();
    }

    // ****************** Check driver license status **************************

    public void checkDriverLicenseStatus() {
        try {
            // The banner shows only when the stored flag asks for it and the mandatory signup
            // steps are done. A DaoException only logs, and no banner appears.
            if (UsersService.shouldDisplayVerifiedDriverLicense(userWorm) &&
                    SignupActivityHelper.areMandatoryStepsFulfilled(usersService.getCurrentUser(),
                            userWorm, usersService)) {
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay can outlive the activity. The flag is cleared only after the
                        // banner is shown, so it keeps being offered until then.
                        if(!isActivityDestroyed()) {
                            displayTopBanner();
                            usersService.setDisplayDriverLicenseVerified(false);
                        }
                    }
                }, UI.getStartActivityDelayMS());
            }
        } catch (DaoException e) {
            ErrorHandler.logError(e.toString());
        }
    }

    // ****************** Manage lifecycle of the Activity **************************

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);

        // Runs on every return to this screen, not just on creation.
        fetchFeatureToggles();
        checkDriverLicenseStatus();

        // Make sure coming to the activity and receiving a push notification
        // will still trigger the appropriate handler. (Banner display)
        PushNotificationHandler.setHomeActivity(HomeActivity.this);
    }

    @Override
    protected void onPause() {
        // Remove the reference to the HomeActivity from the push notification handler.
        // At this point the activity is no longer visible and we don't want to try
        // to handle push notifications on a non-render-able activity.
        PushNotificationHandler.setHomeActivity(null);

        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    // ******************** Manage activity results ************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handle the new booking result from the launched activity
        if(data != null) {
            // Request code for a booking result
            if(requestCode == 1969) {
                // Reached only with non-null data, and resultCode is not checked. The extra keys
                // must match those written by createIntent(Booking, Corridor).
                Booking newBooking = (Booking)data.getSerializableExtra("BOOKING");
                Corridor newBookingCorridor = (Corridor)data.getSerializableExtra("CORRIDOR");
                // Launch booking confirmation card
                new BookingConfirmationCard(this, newBooking, newBookingCorridor,
                        mapFragment.getRootContainer(),
                        carmaMediaPlayer);
            }
            else if(requestCode == 1) {
                // A CCS booking result is read under its own extra key, separate from the regular
                // booking path.
                CCSBooking newCCSBooking = (CCSBooking)data.getSerializableExtra("ccs_booking_intent_key");
                new CCSBookingConfirmation(
                        this, mapFragment.getRootContainer(), newCCSBooking);
            }
        }
    }

    // ******************** Check for a new version of the app **************************

    public void fetchFeatureToggles() {
        // 15 * 60 * 1000 = 900,000 ms, which is 15 minutes. Within that window after a success,
        // only the version check runs against the stored toggles.
        if (System.currentTimeMillis() < lastFeatureToggleDownloadSuccessMS + 15 * 60 * 1000) {
            AppUtils.checkNewVersionAvailable(HomeActivity.this, userWorm, usersService);
        } else {
            // Fetching feature toggles
            Observable<FeatureToggleList> featureTogglesObservable = usersService.getFeatureToggles();

            // Bound to this activity's lifecycle subject and delivered on the main thread, where
            // the database write and version check run.
            featureTogglesObservable.compose(this.<FeatureToggleList>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FeatureToggleList>() {
                                   @Override
                                   public void call(FeatureToggleList featureToggleList) {
                                       try {
                                           // Add feature toggles to the database
                                           userWorm.getClassDao(FeatureToggleList.class).persistObject(featureToggleList);

                                           AppUtils.checkNewVersionAvailable(HomeActivity.this, userWorm, usersService);
                                           // Set only after the toggles are persisted and the
                                           // version check has run. A DaoException leaves the old
                                           // time, so the next resume downloads again.
                                           lastFeatureToggleDownloadSuccessMS = System.currentTimeMillis();
                                       } catch (DaoException e) {
                                           ErrorHandler.logError(e.toString());
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                // Errors are swallowed and the timestamp is left unchanged, so the
                                // next onResume retries.
                                @Override
                                public void call(Throwable throwable) {
                                    // Can't get feature toggles
                                }
                            });
        }
    }

    // ********************** Lifecycle management **********************

    /**
     * Binds an observable to the lifecycle subject of this activity. To use it the caller
     * composes it in a reactive flow as follows:
     *
     * <pre>
     * <code>
     * someObservable
     *     .compose(this.<T>bindToLifecycle())
     *     .subscribe(someSubscriber);
     * </code>
     * </pre>
     */
    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        // The stream ends when the subject emits the lifecycle event that pairs with the one
        // current at subscription.
        return RxLifecycle.bindActivity(this.lifecycleSubject);
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilActivityEvent(this.lifecycleSubject, event);
    }
}
