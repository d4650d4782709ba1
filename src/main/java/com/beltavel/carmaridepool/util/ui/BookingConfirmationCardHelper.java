package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.beltavel.carmaridepool.CarmaActivityInterface;
import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.BookingList;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.service.CorridorService;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Builds a booking confirmation card and opens the schedules screen for the return trip. The
 * reverse corridor is prefetched, so a click that arrives early can wait for it instead of
 * failing.
 */
public class BookingConfirmationCardHelper {

    @Inject CorridorService corridorService;
    private Runnable callback;

    private Corridor returnCorridor;
    /**
     * fetchingCorridor is true while a corridor request is in flight. callStartActivityOnComplete
     * records a click that arrived during that request, so completion can replay it.
     */
    private boolean fetchingCorridor = false;
    private boolean callStartActivityOnComplete = false;

    public BookingConfirmationCardHelper() {
        IOCProvider.getInstance().inject(this);
    }

    /**
     * Reuses the BookingConfirmationCardAdapter binding logic for one card by wrapping the booking
     * in a one-element list and binding position 0.
     */
    public void onBind(int viewType, Booking booking, Corridor corridor, CarmaActivityInterface activity, View cardLayout) {
        /* Create a list of one booking to feed the adapter with */
        BookingList bookingList = new BookingList();
        bookingList.setBookings(new ArrayList<Booking>());
        bookingList.getBookings().add(booking);

        /* Create the adapter, which will provide the logic we want to use to setup the cardViews */
        BookingConfirmationCardAdapter bookingConfirmationCardAdapter = new BookingConfirmationCardAdapter(viewType, bookingList, corridor, activity);
        /* Create the cardView holder, which will hold all cardView subviews, feed it with the cardLayout being created */
        BookingConfirmationCardAdapter.BookingCardViewHolder bookingCardViewHolder = new BookingConfirmationCardAdapter.BookingCardViewHolder(cardLayout);
        /* Bind the holder with the adapter, which effectively updates the layout being created */
        bookingConfirmationCardAdapter.onBindViewHolder(bookingCardViewHolder, 0);
    }

    /**
     * Ignored while a fetch is already running, so repeated calls never stack requests. Every exit
     * after fetchingCorridor is set clears it and re-enables the screen.
     */
    public void fetchReturnTripCorridor(Corridor corridor, Booking booking, final HomeActivity homeActivity) {
        /* Check for edge cases first */
        if (corridor == null || (homeActivity == null || homeActivity.isActivityDestroyed()) || fetchingCorridor) return;

        /* Get the return corridor's Id */
        fetchingCorridor = true;
        final Integer returnCorridorId = corridor.getReverseCorridorId();

        /* Check the return corridor exists, if not do nothing */
        if (returnCorridorId == null || returnCorridorId == 0) {
            fetchingCorridor = false;
            UI.enableScreenAndStopSpinner(homeActivity);
            return;
        }

        final Booking finalBooking = booking;

        Action1<Corridor> onSuccess = new Action1<Corridor>() {
            @Override
            public void call(Corridor corridor) {
                /* Save the corridor for later use */
                returnCorridor = corridor;
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Clearing the flag makes a later click report the return as unavailable instead
                // of waiting.
                fetchingCorridor = false;
                callStartActivityOnComplete = false;
                UI.enableScreenAndStopSpinner(homeActivity);
                ErrorHandler.logError("[BookingConfirmationCardHelper] - Error fetching return corridor");
            }
        };

        Action0 onComplete = new Action0() {
            @Override
            public void call() {
                fetchingCorridor = false;
                UI.enableScreenAndStopSpinner(homeActivity);

                /* Start the activity if the click was not honoured before due to the fetch being in progress */
                if (callStartActivityOnComplete) {
                    callStartActivityOnComplete = false;
                    startSchedulesActivity(homeActivity, finalBooking);
                }
            }
        };

        // bindToLifecycle ties the request to the activity. Results are observed on the main
        // thread because the callbacks touch the UI.
        corridorService.getCorridor(returnCorridorId)
                .compose(homeActivity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError, onComplete);
    }

    public void startSchedulesActivity(CarmaActivityInterface activityInterface, final Booking booking) {
        Activity activity = activityInterface.getActivity();
        if (activity == null || activityInterface.isActivityDestroyed())
            return;

        /* Load the return corridor and timing, so that we get the schedules for the very same time as the original ride, but in
        *  the return direction */
        if (returnCorridor == null && !fetchingCorridor) {
            ErrorHandler.handleError(activity, activity.getString(R.string.booking_confirmation_return_not_available));
            return;
        } else if (returnCorridor == null) {
            // The fetch is still running, so the screen is blocked and onComplete calls back into
            // this method once the corridor has arrived.
            UI.disableScreenAndStartSpinner(activity, true);
            callStartActivityOnComplete = true;
            return;
        }

        Long scheduleTime = booking.getTrip().getSchedule().getEffectiveTime();
        if (scheduleTime == null) {
            ErrorHandler.handleError(activity, activity.getString(R.string.booking_exception_schedule_null));
        } else {
            Intent intent = SchedulesActivity.createIntent(activity, returnCorridor, scheduleTime);
            // 1969 is the request code the caller's onActivityResult receives.
            activity.startActivityForResult(intent, 1969);
        }

        /* If a callback (final action) was provided, run it after the transition animation for the booking process has finished */
        if (callback != null) {
            // The Handler uses the calling thread's looper. The callback runs once and is then
            // cleared, and it runs even when the schedule time was null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.run();
                    callback = null;
                }
            }, UI.getBookingAnimationDelayMS());
        }
    }

    /**
     * The stored callback survives a deferred launch, because onComplete calls the two-argument
     * overload, which still reads this field.
     */
    public void startSchedulesActivity(CarmaActivityInterface activityInterface, Booking booking, Runnable callback) {
        this.callback = callback;
        startSchedulesActivity(activityInterface, booking);
    }
}
