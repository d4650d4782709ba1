/*
 * Shows a corridor's upcoming trips in a paging view and takes the user from tapping a trip to a
 * booking request. onCreate reads the corridor from the intent, starts the download of extra
 * corridor details for the image slider, and starts the trip fetch that sets up the pager.
 * onResume refetches the payment tokens each time the screen comes to the front. onTripClick
 * checks, in order, for an existing booking, a past departure, the token state, a missing default
 * card and the booking cutoff before it offers the booking dialog; while tokens are still loading
 * it parks the tapped trip in deferredCorridorTrip so that fetchPaymentTokens can replay the tap.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.CorridorTripList;
import com.beltavel.carmaridepool.model.PaymentTokenList;
import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.BookingCutoffHelper;
import com.beltavel.carmaridepool.util.BookingPaymentStateHandler;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.CorridorViewPager;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.CorridorImagesSlider;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;
import com.beltavel.carmaridepool.util.ui.UI;
import com.daimajia.slider.library.SliderLayout;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the pull-to-refresh listener, so dragging the list down calls onRefresh.
 */
public class SchedulesActivity extends CarmaActivityActionBar implements PullToRefreshView.OnRefreshListener {
    /********************************
     * DEFINITIONS
     ********************************/

    private static final Logger log = LoggerFactory.getLogger(SchedulesActivity.class);

    /********************************
     * GLOBAL VARIABLES
     ********************************/

    @Inject CorridorService corridorService;
    /**
     * Package-private so the Dagger adapter in this package can assign them directly.
     */
    @Inject BookingService bookingService;
    @Inject UsersService usersService;
    @Inject CreditManagementService creditManagementService;

    private ArrayList<HashMap<Integer, Object>> schedulesList = new ArrayList<HashMap<Integer, Object>>();

    // information about the corridor for the current set of schedules
    private Corridor corridor = null;
    /**
     * A value of 0 means the intent carried no timestamp, because onCreate reads it with
     * getLongExtra and a default of 0; fetchSchedules then sends no fromTimestamp option.
     */
    private long corridorFromTimestamp = 0;

    // user's payment tokens
    private PaymentTokenList paymentTokenList = null;
    /**
     * Set when the latest token fetch failed; onTripClick retries the fetch once per fresh tap
     * before it shows an error.
     */
    private Throwable paymentTokenListError = null;
    /**
     * Holds a trip tapped while tokens were loading or being retried; a non-null value also marks
     * the next onTripClick call as a replay rather than a fresh tap.
     */
    private CorridorTrip deferredCorridorTrip = null;
    private boolean deferredExistBooking;
    private BookingCutoffHelper bookingCutoffHelper = new BookingCutoffHelper();

    /********************************
     * ELEMENT CONTROL VARIABLES
     ********************************/
    // viewpager and arrow dot buttons
    @InjectView(R.id.corridor_departure_pager) CorridorViewPager corridorDepartureViewPager;
    /**
     * Package-private because the view injector writes these fields directly.
     */
    @InjectView(R.id.schedule_prev_corridor_imagebutton) ImageButton prevPageImageButton;
    @InjectView(R.id.schedule_next_corridor_imagebutton) ImageButton nextPageImageButton;
    @InjectView(R.id.schedule_dark_bar) View darkBar;

    // sliding corridor images
    @InjectView(R.id.schedule_slider) SliderLayout scheduleSlider;
    @InjectView(R.id.schedules_pull_to_refresh) PullToRefreshView schedulesPullToRefreshView;

    /**
     * First trip from the initial fetch, passed to CorridorInformationActivity by onSliderClick;
     * it stays null if that fetch failed or returned no trips.
     */
    private CorridorTrip corridorTrip;
    /**
     * Becomes true once the corridor details arrive, so that onRefresh stops asking for them.
     */
    private boolean extraInformationDownloaded = false;

    /**
     * Returns the activity's own corridor object, which downloadExtraInformation may have extended
     * in place.
     */
    public Corridor getCorridor() {
        return corridor;
    }

    /********************************
     * CLASS METHODS
     ********************************/

    public static Intent createIntent(Context context, Corridor corridor) {
        Intent intent = new Intent(context, SchedulesActivity.class);
        // onCreate reads the corridor back under this same key as a Serializable extra.
        intent.putExtra("schedules_intent_extras_key", corridor);
        return intent;
    }

    public static Intent createIntent(Context context, Corridor corridor, String alertMessageTitle, String alertMessageBody) {
        Intent intent = new Intent(context, SchedulesActivity.class);
        intent.putExtra("schedules_intent_extras_key", corridor);
        // Title and body travel as a two-element array; onCreate reads index 0 as the alert title
        // and index 1 as its body.
        intent.putExtra("INTENT_EXTRA_START_CODE", new String[]{alertMessageTitle, alertMessageBody});
        // CLEAR_TOP makes Android close any activities above an existing instance of this activity
        // in the task, rather than stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createIntent(Context context, Corridor corridor, long scheduleTime) {
        Intent intent = new Intent(context, SchedulesActivity.class);
        intent.putExtra("schedules_intent_extras_key", corridor);
        // onCreate reads this into corridorFromTimestamp, which is then passed to both the trip
        // fetch and the pager setup.
        intent.putExtra("schedules_intent_extras_key_timestamp", scheduleTime);
        return intent;
    }

    /********************************
     * BASE CLASS METHODS
     ********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedules);

        // Must come after setContentView, because the view injector looks up the layout's ids and
        // fails if they are not present.
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.DEPARTURES);

        Intent incomingIntent = getIntent();

        // read the corridor information
        corridor = (Corridor) incomingIntent.getSerializableExtra("schedules_intent_extras_key");
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(corridor.getOriginAlias());
        }

        // check if a timestamp has been set
        corridorFromTimestamp = incomingIntent.getLongExtra("schedules_intent_extras_key_timestamp", 0);

        // download extra information on the corridor (corridor images, addresses, etc.)
        this.downloadExtraInformation(corridor);


        // the main call -- fetch the list of schedules for the corridor
        this.fetchSchedules(corridor);

        getSupportActionBar().setTitle(corridor.getOriginAlias());

        // check if there is an alert message
        String[] alertStrings = incomingIntent.getStringArrayExtra("INTENT_EXTRA_START_CODE");
        if (alertStrings != null) {
            new OkCancelDialog(this,
                    alertStrings[0],
                    alertStrings[1]).show();
        }

        schedulesPullToRefreshView.setOnRefreshListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // The info icon opens the same corridor details page as tapping the slider; passing null
        // makes onSliderClick skip its image-click event, so only the icon event is tracked.
        if (item.getItemId() == R.id.schedules_activity_info_icon) {
            onSliderClick(null);
            analytics.track(EventTypes.INFORMATION_ICON_CLICKED, ScreenNames.DEPARTURES);
        } else {
            // Any other item goes to the superclass, and its result becomes the return value.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schedules_activity, menu);
        return true;
    }

    /********************************
     * VIEW EVENT HANDLERS
     ********************************/

    /*********** VIEW PAGER NAVIGATION ****************/
    @OnClick({R.id.schedule_next_corridor_imagebutton, R.id.schedule_prev_corridor_imagebutton})
    public void onArrowClick(View v) {
        // Any id other than the next button, the previous button included, moves back one page; a
        // null view does nothing.
        if (v != null) {
            UI.Bounce(this, v);
            if (v.getId() == R.id.schedule_next_corridor_imagebutton) {
                corridorDepartureViewPager.loadNextPage();
            } else {
                corridorDepartureViewPager.loadPreviousPage();
            }
        }
    }

    @OnLongClick(R.id.schedule_prev_corridor_imagebutton)
    public boolean onPrevArrowLongClick(View v) {
        // A long press on the back arrow jumps straight to the first page; returning true consumes
        // the press so the short-click handler does not also run.
        corridorDepartureViewPager.showFirstPage();
        return true;
    }

    public void togglePreviousPageArrow(boolean enable) {
        // Half opacity and no clicks mark the arrow as disabled; onPageSelected passes false only
        // when the pager is on page 0.
        prevPageImageButton.setAlpha(enable ? 1.0f : 0.5f);
        prevPageImageButton.setClickable(enable);
    }

    /****************** SLIDING IMAGES *****************/
    /*
    Download address information, images and distance for this corridor
     */
    public void downloadExtraInformation(final Corridor corridor) {
        // The details are merged into the corridor passed in, and both callers pass the activity's
        // own corridor field, so later readers such as onSliderClick and getCorridor see the
        // extended data.
        corridorService
                .getCorridorInformation(corridor.getId())
                .compose(this.<Corridor>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Corridor>() {
                    @Override
                    public void call(Corridor corridorInformation) {
                        // extend this corridor with the missing information
                        corridor.extend(corridorInformation);
                        // create the slider
                        setupSlider(corridor);
                        // The flag is set only on success; after a failure it stays false and the
                        // next onRefresh asks for the details again.
                        extraInformationDownloaded = true;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only logged; the trip list still loads, but the slider is
                        // not set up.
                        ErrorHandler.logError("[SchedulesActivity] - Error downloading corridor information");
                    }
                });
    }
    public void setupSlider(Corridor corridor) {
        new CorridorImagesSlider(corridor, scheduleSlider, this);
    }

    private void fetchSchedules(final Corridor corridor) {

        // The spinner blocks the screen until one of the two callbacks below calls hideSpinner.
        showSpinner();

        Map<String, Object> urlOptions = new HashMap<>();
        // Example: an intent built with the two-argument createIntent leaves the timestamp at 0,
        // so urlOptions stays empty.
        if (corridorFromTimestamp != 0) {
            urlOptions.put("fromTimestamp", corridorFromTimestamp);
        }

        // call the API to fetch the list of trips for the corridor
        corridorService
                .getCorridorTrips(corridor, urlOptions)
                .compose(this.<CorridorTripList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CorridorTripList>() {
                    @Override
                    public void call(CorridorTripList corridorTripList) {
                        // Only the first trip is kept, for the corridor information screen; a null
                        // or empty list leaves corridorTrip as it was.
                        if (corridorTripList != null && corridorTripList.getTrips() != null &&
                                corridorTripList.getTrips().size() > 0) {
                            corridorTrip = corridorTripList.getTrips().get(0);
                        }

                        // start the paginator
                        startPaginator(corridor, corridorTripList);
                        hideSpinner();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Start the pagination process - we may be offline
                        CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
                        // On failure the pager still starts, with an empty trip list that is
                        // flagged offline when the error is a network error, so the pager and
                        // arrows are set up on both paths.
                        CorridorTripList corridorTripList = new CorridorTripList();
                        corridorTripList.setOffline(ExceptionUtils.isNetworkError(carmaException));
                        startPaginator(corridor, corridorTripList);
                        hideSpinner();
                        ErrorHandler.handleError(SchedulesActivity.this, R.string.schedules_error_fetching_corridor_trips, carmaException);
                    }
                });
    }


    public void onTripClick(final CorridorTrip corridorTrip, final boolean existBooking) {
        // A call is fresh when no trip is parked. fetchPaymentTokens replays a parked trip, so
        // that replay sees a non-null value here and freshClick is false. Example: a tap while a
        // token error is stored is fresh, so the error is cleared, the trip is parked and the
        // tokens are fetched again; if that fetch fails too, the replay is not fresh and the error
        // message shows instead of another retry.
        boolean freshClick = deferredCorridorTrip == null;
        // Cleared at once, so the next user tap counts as fresh unless a branch below parks a trip
        // again.
        deferredCorridorTrip = null;
        if (existBooking) {
            new OkCancelDialog(SchedulesActivity.this, getString(R.string.schedules_booking_already_exist_title), getString(R.string.schedules_booking_already_exist_message), getString(R.string.ok_button), null).show();
        } else if (corridorTrip.getSchedule().getBaseEffectiveTime() <= System.currentTimeMillis()) {
            new OkCancelDialog(SchedulesActivity.this, getString(R.string.schedules_error_trip_in_past_title), getString(R.string.schedules_error_trip_in_past_body), getString(R.string.ok_button),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Refresh the entire list.
                            onRefresh();
                        }
                    }).show();
        } else if (paymentTokenListError != null) {
            if (freshClick) {
                paymentTokenListError = null;
                deferredCorridorTrip = corridorTrip;
                deferredExistBooking = existBooking;
                UI.disableScreenAndStartSpinner(this, true);
                fetchPaymentTokens();
            } else {
                ErrorHandler.handleError(this, R.string.schedules_error_fetching_payment_tokens);
            }
        } else if (paymentTokenList == null) {
            deferredCorridorTrip = corridorTrip;
            deferredExistBooking = existBooking;
            UI.disableScreenAndStartSpinner(this, true);
        } else if (paymentTokenList.getTokens().isEmpty()) {
            new OkCancelDialog(SchedulesActivity.this, getString(R.string.schedules_error_no_credit_card_title), getString(R.string.schedules_error_no_credit_card_body),
                    getString(R.string.ok_button), getString(R.string.cancel_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(PaymentsActivity.createIntent(SchedulesActivity.this));
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            analytics.track(EventTypes.CANCEL_CLICKED, ScreenNames.BOOKING_CONFIRMATION);
                        }
                    }
            ).show();
        } else {
            PaymentTokenModel paymentToken = null;
            // Only the first token marked as default auto-pay is used; if tokens exist but none is
            // marked, the no-default-card dialog shows.
            for (PaymentTokenModel p : paymentTokenList.getTokens()) {
                if (p.isDefaultAutoPay()) {
                    paymentToken = p;
                    break;
                }
            }

            if (paymentToken == null) {
                new OkCancelDialog(SchedulesActivity.this, getString(R.string.schedules_error_no_default_credit_card_title), getString(R.string.schedules_error_no_default_credit_card_body),
                        getString(R.string.ok_button), getString(R.string.cancel_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(PaymentsActivity.createIntent(SchedulesActivity.this));
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.track(EventTypes.CANCEL_CLICKED, ScreenNames.BOOKING_CONFIRMATION);
                            }
                        }

                ).show();
            } else {
                // The cutoff is checked only when usersService says driver booking is required; a
                // failed check shows the cutoff message and returns before any booking dialog.
                if (usersService.isDriverBookingRequired() && !bookingCutoffHelper.validateBookingCutoffTime(corridor, corridorTrip)) {
                    ErrorHandler.handleError(this, new ErrorHandler.ErrorStrings(getString(R.string.booking_failed_title),
                            bookingCutoffHelper.getCutoffExceededBookingMessage(this, corridor, corridorTrip)), null);
                    return;
                }

                String creditCardAlias = paymentToken.getAlias();
                BookingCutoffHelper.BookingDialogInfo bookingDialogInfo =
                        bookingCutoffHelper.getBookingDialogInfo(this, corridorTrip, corridorTrip.getFinalAmountToDisplay(), creditCardAlias);

                // A null dialog info means no booking dialog can be built, so a generic try-again
                // error shows instead.
                if (bookingDialogInfo == null) {
                    ErrorHandler.handleError(this, R.string.error_generic_try_again);
                    return;
                }

                DialogInterface.OnClickListener positiveCallback = null;
                // Booking takes precedence; if booking is not allowed but the license check is, OK
                // opens EnterDriverLicenseActivity instead. If neither is allowed,
                // positiveCallback stays null.
                if (bookingDialogInfo.isBookingAllowed()) {
                    positiveCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            analytics.track(EventTypes.RESERVE_CLICKED, ScreenNames.BOOKING_CONFIRMATION);
                            createBooking(corridorTrip);
                        }
                    };
                } else if (bookingDialogInfo.isCheckrAllowed()) {
                    positiveCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Start Checkr overlay flow
                            startActivity(EnterDriverLicenseActivity.createIntent(SchedulesActivity.this, null, false));
                        }
                    };
                }

                // Cancel is always tracked on the booking confirmation screen, whichever positive
                // action was chosen above.
                new OkCancelDialog(SchedulesActivity.this,
                        bookingDialogInfo.getDialogTitle(),
                        bookingDialogInfo.getDialogBody(),
                        bookingDialogInfo.getOkButton(),
                        bookingDialogInfo.getCancelButton(),
                        positiveCallback,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.track(EventTypes.CANCEL_CLICKED, ScreenNames.BOOKING_CONFIRMATION);
                            }
                        }).show();
            }
        }
    }

    /**
     * Both callbacks store their outcome before replaying a parked trip, so the replayed
     * onTripClick sees the new list or error. With no trip parked, the result is only stored for
     * the next tap.
     */
    private void fetchPaymentTokens() {
        creditManagementService.getPaymentTokens().compose(this.<PaymentTokenList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaymentTokenList>() {
                    @Override
                    public void call(PaymentTokenList paymentTokenList) {
                        SchedulesActivity.this.paymentTokenList = paymentTokenList;
                        if (deferredCorridorTrip != null) {
                            // The spinner that onTripClick started when it parked the trip is
                            // stopped here, before the replay.
                            UI.enableScreenAndStopSpinner(SchedulesActivity.this);
                            onTripClick(deferredCorridorTrip, deferredExistBooking);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        paymentTokenListError = throwable;
                        if (deferredCorridorTrip != null) {
                            UI.enableScreenAndStopSpinner(SchedulesActivity.this);
                            onTripClick(deferredCorridorTrip, deferredExistBooking);
                        }
                    }
                });
    }

    private void createBooking(final CorridorTrip corridorTrip) {
        // On this path the spinner is hidden only when the request fails; on success the booking
        // goes to BookingPaymentStateHandler.
        showSpinner();

        // Analytics
        analytics.track(EventTypes.BOOKING_CLICKED, ScreenNames.DEPARTURES,
                Analytics.addExtra(new String[]{"effectiveTime", "tripId"},
                        new String[]{corridorTrip.getSchedule().getBaseEffectiveTime().toString(), String.valueOf(corridorTrip.getId())}));
        bookingService.createBookingForTrip(corridorTrip, false)
                .compose(this.<Booking>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Booking>() {
                    @Override
                    public void call(Booking booking) {
                        // On success the corridor field and the new booking go to
                        // BookingPaymentStateHandler together with the activity, and nothing else
                        // happens here.
                        new BookingPaymentStateHandler(SchedulesActivity.this, corridor, booking);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideSpinner();
                        // Each error-code check below tests the exception and its code for null
                        // first, and a null falls through to the generic handleError call.
                        final CarmaException exception = ExceptionUtils.getCarmaException(throwable);

                        // For these two codes the trip list is refreshed in the background, and
                        // the error is still shown below.
                        if (exception != null && exception.getErrorCode() != null && (exception.getErrorCode().equals("bad_trip_state") || exception.getErrorCode().equals("bad_time"))) {
                            // refresh the list of available trips in the background
                            onRefresh();
                        }

                        // new Handler() binds to the current thread's looper, which is the main
                        // thread here because of observeOn, so the error choice runs as a later
                        // message after this callback and any refresh it started have returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (exception != null && exception.getErrorCode() != null && exception.getErrorCode().equals("cutoff_exceeded")) {
                                    ErrorHandler.handleCutoffError(SchedulesActivity.this, exception);
                                } else if(exception != null && exception.getErrorCode() != null && exception.getErrorCode().equals("driver_already_booked")) {
                                    // When the driver seat is taken, the dialog offers to book the
                                    // same trip as a rider; confirming sets the role to RIDER and
                                    // calls createBooking again, so a second failure comes back
                                    // through this same handler.
                                    new OkCancelDialog(SchedulesActivity.this, getString(R.string.driver_seat_taken),
                                            getString(R.string.driver_seat_taken_body, corridorTrip.getTotalAmount()),
                                            getString(R.string.button_book),
                                            getString(R.string.cancel_button),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    corridorTrip.setRole("RIDER");
                                                    createBooking(corridorTrip);
                                                }
                                            }, null).show();
                                } else {
                                    // Any other code, or a missing exception, goes to the generic
                                    // handler with the booking_error_ prefix.
                                    ErrorHandler.handleError(SchedulesActivity.this, exception, "booking_error_");
                                }
                            }
                        });
                    }
                });
    }

    /********************************
     * HELPER METHODS
     ********************************/
    @Override public void onRefresh() {
        // Pull-to-refresh, the past-trip dialog and the two stale-trip booking errors all arrive
        // here; the spinner blocks the screen while the pager reloads.
        showSpinner();

        // Download extra information again if it has not been downloaded yet.
        if (!extraInformationDownloaded) {
            downloadExtraInformation(corridor);
        }

        // Reload view pager to refresh the list.
        corridorDepartureViewPager.reloadViewPager();
    }

    /**
     * Also called after a failed fetch, so the dark bar and both arrows become visible on both
     * paths.
     */
    private void startPaginator (Corridor corridor, CorridorTripList corridorTripList) {
        corridorDepartureViewPager.setup(corridor, corridorTripList, this, corridorFromTimestamp);
        darkBar.setVisibility(View.VISIBLE);
        nextPageImageButton.setVisibility(View.VISIBLE);
        prevPageImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the pager's current index: page 0 disables the back arrow and any later page enables
     * it, and each change is tracked with its page number.
     */
    public void onPageSelected() {
        // Track page changes
        analytics.track(EventTypes.DATE_CHANGE, ScreenNames.DEPARTURES, Analytics.addExtra("pageNumber",
                String.valueOf(corridorDepartureViewPager.getCurrentItem())));
        if (corridorDepartureViewPager.getCurrentItem() != 0) {
            togglePreviousPageArrow(true);
        } else {
            togglePreviousPageArrow(false);
        }
    }

    public void showSpinner() {
        // Pager scrolling stays locked while loading, and hideSpinner unlocks it again.
        corridorDepartureViewPager.setScrollingEnabled(false);
        UI.disableScreenAndStartSpinner(this, true);
    }

    public void hideSpinner() {
        corridorDepartureViewPager.setScrollingEnabled(true);
        // Also ends the pull-to-refresh animation, so one call finishes both a normal load and a
        // pulled refresh.
        schedulesPullToRefreshView.setRefreshing(false);
        UI.enableScreenAndStopSpinner(this);
    }

    /********************************
     * OVERRIDDEN METHODS
     ********************************/
    @Override protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate and each time the screen returns, for example from
        // PaymentsActivity, so the tokens are cleared and reloaded every time; until the fetch
        // ends, onTripClick parks taps instead of using old tokens.
        paymentTokenList = null;
        paymentTokenListError = null;
        fetchPaymentTokens();
    }

    @Override protected void onDestroy() {
        // Slider cycling, the pull-to-refresh view and the pager listeners are stopped first,
        // before super.onDestroy tears down the activity.
        scheduleSlider.stopAutoCycle();
        schedulesPullToRefreshView.clear();
        corridorDepartureViewPager.clearOnPageChangeListeners();
        super.onDestroy();
    }

    /********************************
     * CLICKING ON THE IMAGES
     ********************************/
    @OnClick(R.id.schedule_slider_transparent_overlay)
    public void onSliderClick(View v) {
        // v is null when the page is opened from the info icon in the menu, which tracks its own
        // event, so only real image taps are counted here.
        if (v != null) {
            analytics.track(EventTypes.IMAGE_CLICKED, ScreenNames.DEPARTURES);
        }
        // corridorTrip is the first trip from the initial fetch and is still null if that fetch
        // has not finished, has failed or found no trips.
        startActivity(CorridorInformationActivity.createIntent(this, this.corridor, this.corridorTrip));
    }
}
