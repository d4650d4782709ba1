/*
 * Screen that lists the user's active bookings as cards and lets the user refresh or cancel them.
 * Bookings are read from the USER-named store, filtered to those confirmed at the current time,
 * padded with a trailing placeholder card, and handed to a BookingConfirmationCardAdapter.
 * Pull-to-refresh waits briefly and fetches bookings through BookingService. It then persists them
 * and reloads from the store, so the list shows stored data rather than the raw response.
 * Cancelling shows a dialog first, whose text and action depend on the booking's cancellation
 * method and refund cutoff. It then calls the service and removes the card from the adapter on
 * success.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.BookingDeletion;
import com.beltavel.carmaridepool.model.BookingList;
import com.beltavel.carmaridepool.model.TelephoneNumber;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.Predicate;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.BookingConfirmationCardAdapter;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.LockableRecyclerView;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;
import com.beltavel.carmaridepool.util.ui.Share;
import com.beltavel.carmaridepool.util.ui.UI;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BookingListActivity extends CarmaActivityActionBar
        implements PullToRefreshView.OnRefreshListener {
    /**
     * Filled by ButterKnife.inject in onCreate from the layout ids; they are null before that
     * call.
     */
    RelativeLayout container;
    PullToRefreshView pullToRefresh;
    protected LockableRecyclerView bookingsListView;
    /**
     * Set from outside by the dependency graph; userWorm is the store bound under the name USER
     * and holds the cached BookingList.
     */
    @Inject                            BookingService       bookingService;
    @Inject @Named("USER")             Dao                  userWorm;

    /**
     * Delay in milliseconds between the pull gesture and the refresh request.
     */
    private final int PULL_TO_REFRESH = 200;

    public static final Intent createIntent (Context ctx)
    {
        return new Intent(ctx, BookingListActivity.class);
    }

    /**
     * Reads the one stored BookingList under a fixed key. removeInactiveBookings accepts a null
     * result, so an empty store still yields an empty list in loadBookings.
     */
    public BookingList readBookings ()
    throws DaoException
    {
        final ClassDao<BookingList> bookingListDao = userWorm.getClassDao(BookingList.class);
        final BookingList bookingList = bookingListDao.getObject("<SINGLETON_INSTANCE>");
        return bookingList;
    }

    /**
     * Uses the same ClassDao as readBookings; refreshBookingList depends on this so that the
     * following loadBookings sees the new data.
     */
    private void saveBookings (BookingList bookings)
            throws DaoException
    {
        final ClassDao<BookingList> bookingListDao = userWorm.getClassDao(BookingList.class);
        bookingListDao.persistObject(bookings);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_booking_list);
        // Must follow setContentView, since the ids are looked up in the inflated layout.
        ButterKnife.inject(this);


        Predicate.isNotNull(bookingsListView, "recyclerView not null in CarmaBookingListActivityActionBar");

        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change;
        // the LinearLayoutManager stacks the cards vertically.
        bookingsListView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        bookingsListView.setLayoutManager(llm);

        // The first display comes from the local store alone; BookingService is called only on
        // pull-to-refresh or on a cancel.
        loadBookings();

        Predicate.isNotNull(pullToRefresh, "pullToRefresh is null");
        pullToRefresh.setOnRefreshListener(this);

        analytics.track(EventTypes.PAGE_HIT, ScreenNames.BOOKINGS);

    }


    /**
     * Rebuilds the list from the store. The placeholder takes the first booking's telephone
     * number: bookings A and B become A, B and a placeholder carrying A's number. With no active
     * bookings, nothing is added and the list stays empty. The finally block runs showBookings on
     * every path, so the adapter is replaced even after the error handler has run.
     */
    protected void loadBookings (){

        BookingList bookings = null;
        try
        {
            bookings = removeInactiveBookings(readBookings());

            TelephoneNumber valetPhone = null;

            if(bookings.getBookings().size() > 0){
                valetPhone = bookings.getBookings().get(0).getTelephoneNumber();
            }

            // Add the placeholder "card" after the real bookings
            if(bookings.getBookings().size() > 0) {
                Booking placeholder = new Booking();
                placeholder.setTelephoneNumber(valetPhone);
                bookings.getBookings().add(placeholder);
            }
        }
        catch (Exception e)
        {
            // The return still runs the finally block, so showBookings executes after the error is
            // reported.
            ErrorHandler.handleError(this, "booking_error_", "no_available", e);
            return;
        }finally {
            showBookings(bookings);
        }

    }

    public void showBookings (BookingList bookings){
        bookingsListView.setAdapter(new BookingConfirmationCardAdapter(R.layout.activity_booking_list_card, bookings, this));
    }

    /**
     * The Handler posts to the looper of the calling thread. After PULL_TO_REFRESH ms (200), the
     * runnable refreshes only if the activity has not been destroyed in the meantime.
     */
    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if((BookingListActivity.this != null) && (!BookingListActivity.this.isActivityDestroyed())) {
                    refreshBookingList();
                }
            }
        }, PULL_TO_REFRESH);

    }

    /**
     * Fetches bookings with the screen locked behind a spinner. Both callbacks unlock the screen
     * and stop the refresh animation, so neither outcome leaves the pull-to-refresh view spinning.
     */
    private void refreshBookingList(){

        final Action1<BookingList> onSuccess = new Action1<BookingList>(){

            @Override
            public void call(BookingList bookingList) {
                UI.enableScreenAndStopSpinner(BookingListActivity.this);
                try {
                    // Saving must come before loadBookings, because loadBookings reads from the
                    // store. If saving fails, loadBookings is skipped, the failure is only logged,
                    // and the previous list stays on screen.
                    saveBookings(bookingList);
                    loadBookings();
                } catch (Exception e) {
                    ErrorHandler.logError("[BookingListActivity] - Error saving bookings in Worm");
                } finally {
                    pullToRefresh.setRefreshing(false);
                }
            }
        };


        final Action1<Throwable> onError = new Action1<Throwable>() {
            public void call (Throwable e) {
                UI.enableScreenAndStopSpinner(BookingListActivity.this);
                pullToRefresh.setRefreshing(false);
                // A logged-out error ends the session through LogoutManager instead of showing a
                // booking error.
                if(ExceptionUtils.isUserLoggedOut(e)){
                    LogoutManager.logout(BookingListActivity.this);
                }else {
                    ErrorHandler.handleError(BookingListActivity.this, "booking_error_", "no_available", ExceptionUtils.getCarmaException(e));
                }
            }
        };

        UI.disableScreenAndStartSpinner(this, true);
        // observeOn delivers both callbacks on the main thread, which they need because they touch
        // views and dialogs.
        bookingService
                .getBookings()
                .compose(this.<BookingList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Returns a new list holding only bookings whose isConfirmed is true at the current time, in
     * their original order. A null list or a null booking collection yields an empty list, so
     * loadBookings can read size() without a null check.
     */
    private BookingList removeInactiveBookings(BookingList originalBookings) {
        BookingList bookingsToReturn = new BookingList();
        bookingsToReturn.setBookings(new ArrayList<Booking>());

        if (originalBookings != null && originalBookings.getBookings() != null) {
            // One timestamp serves the whole loop, so every booking is judged against the same
            // instant.
            long currentTimeStamp = new Date().getTime();

            for (Booking b : originalBookings.getBookings()) {
                if (b.isConfirmed(currentTimeStamp)) {
                    bookingsToReturn.getBookings().add(b);
                }
            }
        }

        return bookingsToReturn;
    }

    /**
     * Picks the dialog from three cases, checked in order. A CALL_VALET cancellation method offers
     * to open the dialer instead of cancelling. Past the refund cutoff, the message states the
     * hours before the trip. Otherwise a general message is shown. Only the last two cases call
     * cancelBooking when confirmed.
     */
    public void onCancelButtonClick (final Booking booking)
    {
        String message;
        String okButtonText;
        DialogInterface.OnClickListener okListener;
        final Booking.CancellationMethod cancellationMethod = booking.getCancellationMethod();

        // equals is called on the non-null value, so a booking without a cancellation method falls
        // through to the time-based cases.
        if (cancellationMethod !=null && cancellationMethod.equals(Booking.CancellationMethod.CALL_VALET))
        {
            message = getString(R.string.cancel_booking_confirmed_driver);
            okButtonText = getString(R.string.call_button);
            okListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    // Uses the phone number string resource when the booking carries no telephone
                    // number.
                    String phone = booking.getTelephoneNumber() != null ? booking.getTelephoneNumber().getNational()
                            : BookingListActivity.this.getString(R.string.carma_phone_number);
                    // Only fills in the dialer; the user still places the call.
                    Share.dial(BookingListActivity.this, phone);
                }
            };
        }
        else if (System.currentTimeMillis() > booking.getCancellationRefundCutoffTimestamp())
        {
            // Hours between the refund cutoff and the trip's effective time, truncated by integer
            // division. A cutoff 24 h before the trip gives 86,400,000 / 1000 / 60 / 60 = 24. A
            // 90-minute gap gives 1, which selects the singular string.
            final long hours = (booking.getTrip().getSchedule().getEffectiveTime()
                                  - booking.getCancellationRefundCutoffTimestamp())
                                 /1000/60/60;

            message = getString(R.string.cancel_booking_within_x_hours,
                                hours == 1
                                      ? getString(R.string.cancel_booking_hours_singular)
                                      : getString(R.string.cancel_booking_hours_plural, hours));
            okButtonText = getString(R.string.confirm_button);
            okListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    cancelBooking(booking);
                }
            };
        }
        else
        {
            message = getString(R.string.cancel_booking_general);
            okButtonText = getString(R.string.confirm_button);
            okListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    cancelBooking(booking);
                }
            };
        }

        new OkCancelDialog(this,
                           getString(R.string.cancel_booking_dialog_title),
                           message,
                           okButtonText,
                           getString(R.string.not_now_button),
                           okListener,
                           null
        )
            .show();
    }


    /**
     * Cancels on the server by integer id. On success, the card is removed from the current
     * adapter without reloading the store. On the cancel_via_valet error code, the user is offered
     * the dialer, as in the CALL_VALET path of onCancelButtonClick. Any other error goes to
     * ErrorHandler with the booking_cancel_error_prefix_ prefix.
     */
    public void cancelBooking (final Booking booking)
    {
        UI.disableScreenAndStartSpinner(this, true);
        bookingService.cancelBooking(booking.getIntId())
            .compose(this.<BookingDeletion>bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BookingDeletion>()
                    {
                        @Override
                        public void call (BookingDeletion bookingDeletion)
                        {
                            UI.enableScreenAndStopSpinner(BookingListActivity.this);
                            // The cast relies on showBookings having set a
                            // BookingConfirmationCardAdapter; notifyDataSetChanged redraws the
                            // list after the card is removed.
                            BookingConfirmationCardAdapter adapter =
                                  (BookingConfirmationCardAdapter)
                                  bookingsListView.getAdapter();
                            adapter.deleteBooking(booking);
                            adapter.notifyDataSetChanged();
                        }
                    },
                    new Action1<Throwable>()
                    {
                        @Override
                        public void call (Throwable e)
                        {
                            UI.enableScreenAndStopSpinner(BookingListActivity.this);
                            final CarmaException carmaException = ExceptionUtils.getCarmaException(e);
                            final String errorCode = carmaException.getErrorCode();

                            // errorCode is tested for null first, so a failure without a code
                            // takes the generic error path.
                            if(errorCode != null && errorCode.equals("cancel_via_valet"))
                            {
                                new OkCancelDialog(BookingListActivity.this,
                                        BookingListActivity.this.getString(R.string.error_title),
                                        BookingListActivity.this.getString(R.string.cancel_booking_confirmed_driver),
                                        BookingListActivity.this.getString(R.string.call_button),
                                        BookingListActivity.this.getString(R.string.not_now_button),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String phone = booking.getTelephoneNumber() != null ? booking.getTelephoneNumber().getNational()
                                                        : BookingListActivity.this.getString(R.string.carma_phone_number);
                                                Share.dial(BookingListActivity.this, phone);
                                            }
                                        },
                                        null
                                ).show();
                            }
                            else
                            {
                                ErrorHandler.handleError(BookingListActivity.this, carmaException, "booking_cancel_error_prefix_");
                            }
                        }
                    });
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the view field is still set.
        pullToRefresh.clear();
        super.onDestroy();
    }
}
