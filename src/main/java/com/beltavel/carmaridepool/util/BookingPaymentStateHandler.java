/*
 * Follows one booking's payment until it reaches a result. The constructor processes the booking
 * at once. A PENDING payment starts BookingPaymentStatePollingService with a Messenger, and the
 * service's replies come back through BookingHandler into the same processBookingState. Results go
 * to the weakly held SchedulesActivity, as an error or by finishing the screen with a result. When
 * that screen is gone or the payment was reported slow, they go to status bar notification 101
 * instead. Notification 102 is the pending spinner, and it is cancelled whenever 101 is posted.
 */
package com.beltavel.carmaridepool.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.TaskStackBuilder;

import com.beltavel.carmaridepool.BookingPaymentStatePollingService;
import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookingPaymentStateHandler {
    private static final Logger log = LoggerFactory.getLogger(BookingPaymentStateHandler.class);
    /**
     * Handles replies from the polling service. An arg1 of RESULT_OK means the bundle key holds
     * the updated Booking. Any other value means it holds a Throwable, which ExceptionUtils turns
     * into a CarmaException.
     */
    private class BookingHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.arg1 == Activity.RESULT_OK) {
                Booking booking = (Booking)message.getData().getSerializable("booking_bundle_key");
                processBookingState(booking);
            }
            else {
                Throwable th = (Throwable) message.getData().getSerializable("booking_bundle_key");
                CarmaException e = ExceptionUtils.getCarmaException(th);
                notifyBookingError(e);
            }
        }
    }

    @Inject
    Context context;

    /**
     * Limits the polling service to one start, even if PENDING is processed again.
     */
    private boolean serviceStarted = false;
    /**
     * Set when a payment is reported slow and never cleared, so every later result or error goes
     * to the status bar instead of the screen.
     */
    private boolean useNotification = false;
    /**
     * Weak, so this handler does not keep a closed screen alive; each use checks for null and for
     * a destroyed screen.
     */
    private WeakReference<SchedulesActivity> schedulesActivityWeakReference;
    private Corridor corridor;

    public BookingPaymentStateHandler(SchedulesActivity schedulesActivity, Corridor corridor, Booking booking) {
        // Injection must come first, because processBookingState may use context straight away.
        IOCProvider.getInstance().inject(this);
        this.schedulesActivityWeakReference = new WeakReference<>(schedulesActivity);
        this.corridor = corridor;
        processBookingState(booking);
    }

    private void processBookingState(Booking booking) {
        // Null is tested before the switch because switching on a null string throws. A null or
        // FREE state is reported at once.
        if (booking.getPaymentState() == null || booking.getPaymentState().equals("FREE"))
            notifyBookingResponse(booking);
        else {
            switch (booking.getPaymentState()) {
                case "PENDING":
                    if (!serviceStarted) {
                        serviceStarted = true;
                        // The Handler is created on the calling thread, and that thread's looper
                        // receives the service's replies.
                        context.startService(BookingPaymentStatePollingService.createIntent(context, booking, new Messenger(new BookingHandler())));
                    }
                    break;
                case "PAYMENT_TAKING_LONG":
                    SchedulesActivity schedulesActivity = schedulesActivityWeakReference.get();
                    if (schedulesActivity != null && !schedulesActivity.isActivityDestroyed()) {
                        // Dismissing the dialog finishes the screen; from then on, results are
                        // shown as notifications.
                        new OkCancelDialog(schedulesActivityWeakReference.get(), context.getString(R.string.schedules_booking_payment_taking_long_title), context.getString(R.string.schedules_booking_payment_taking_long_body), context.getString(R.string.ok_button), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                killParentActivity();
                            }
                        }).show();
                    }
                    useNotification = true;
                    showBookingRequestProcessingNotification();
                    break;
                // Any other state, such as FAILED, is reported as the result.
                default:
                    notifyBookingResponse(booking);
            }
        }
    }

    private void hideSpinner() {
        SchedulesActivity schedulesActivity = schedulesActivityWeakReference.get();
        if(schedulesActivity != null && !schedulesActivity.isActivityDestroyed()) {
            schedulesActivity .hideSpinner();
        }
    }

    private void killParentActivity() {
        SchedulesActivity schedulesActivity = schedulesActivityWeakReference.get();
        if(schedulesActivity != null && !schedulesActivity.isActivityDestroyed()) {
            schedulesActivity.finish();
        }
    }

    /**
     * The screen that results are shown on; null once it is closing or gone, or once the user was
     * moved to notifications.
     */
    private SchedulesActivity screenForResults() {
        SchedulesActivity schedulesActivity = schedulesActivityWeakReference.get();
        if (useNotification || schedulesActivity == null || schedulesActivity.isFinishing() || schedulesActivity.isActivityDestroyed()) {
            return null;
        }
        return schedulesActivity;
    }

    private void notifyBookingResponse(Booking booking) {
        SchedulesActivity schedulesActivity = screenForResults();
        // Without a screen for results, the result goes to the status bar instead.
        if (schedulesActivity != null) {
            // Only expired_card and card_declined keep their own code, and any other failure code
            // becomes failed. So ErrorHandler gets the prefix booking_error_ with card_declined,
            // expired_card or failed.
            if ("FAILED".equals(booking.getPaymentState())) {
                String errorCode;
                switch(booking.getPaymentFailureCode()) {
                    case "expired_card":
                    case "card_declined":
                        errorCode = booking.getPaymentFailureCode();
                        break;
                    default:
                        errorCode = "failed";
                }

                // The spinner is hidden only on failure; on success the screen is finished
                // instead.
                hideSpinner();

                ErrorHandler.handleError(schedulesActivity, "booking_error_", errorCode);
            } else {
                startBookingConfirmationActivity(booking);
            }
        } else {
            createStatusBarNotification(booking);
        }
    }

    private void notifyBookingError(CarmaException e) {
        SchedulesActivity schedulesActivity = screenForResults();
        // Without a screen for results, the error becomes notification 101, the same id the result
        // notification uses, so one replaces the other.
        if(schedulesActivity == null) {
            // Removes the pending spinner notification before posting the error.
            StatusBarNotification.cancelNotification(context, 102);
            StatusBarNotification.createNotification(context,
                    context.getString(R.string.booking_error_notification_title),
                    context.getString(R.string.booking_error_notification_content),
                    context.getString(R.string.booking_error_notification_content),
                    true,
                    null,
                    101);
        } else {
            ErrorHandler.handleError(schedulesActivity, "booking_error_", "failed", e);
        }
    }

    private void startBookingConfirmationActivity(Booking booking) {
        SchedulesActivity schedulesActivity = schedulesActivityWeakReference.get();
        if(schedulesActivity != null && !schedulesActivity.isActivityDestroyed()) {
            Intent intent = HomeActivity.createIntent(booking, corridor);
            // Hands the booking and corridor back to the caller under result code 1969, then
            // closes the screen. Nothing happens if the screen is gone.
            schedulesActivity.setResult(1969, intent);
            schedulesActivity.finish();
        }
    }

    private void createStatusBarNotification(Booking booking) {
        // The payment state goes into the title in lower case with spaces for underscores, so
        // FAILED gives failed and PAYMENT_TAKING_LONG gives payment taking long.
        String title = String.format(context.getString(R.string.schedules_notification_booking_title), booking.getPaymentState().toLowerCase().replace("_", " "));
        String content;
        Intent intent;
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        if ("FAILED".equals(booking.getPaymentState())) {
            int failureReasonResId;
            switch (booking.getPaymentFailureCode()) {
                case "card_declined":
                    failureReasonResId = R.string.schedules_notification_booking_content_fail_card_declined;
                    break;
                case "expired_card":
                    failureReasonResId = R.string.schedules_notification_booking_content_fail_expired_card;
                    break;
                default:
                    failureReasonResId = R.string.schedules_notification_booking_content_fail_default;
                    break;
            }

            content = String.format(context.getString(R.string.schedules_notification_booking_content_fail), booking.getTrip().getDestination().getAddress(), context.getString(failureReasonResId));
            intent = SchedulesActivity.createIntent(context, corridor, title, content);

            // A failure notification reopens SchedulesActivity with its parent stack, so back
            // navigation leads up from it; a success notification opens HomeActivity directly.
            taskStackBuilder.addParentStack(SchedulesActivity.class);
        } else {
            content = String.format(context.getString(R.string.schedules_notification_booking_content_success), booking.getTrip().getDestination().getAddress());
            intent = HomeActivity.createIntent(booking, corridor);
        }
        taskStackBuilder.addNextIntent(intent);
        // Request code 1 with FLAG_UPDATE_CURRENT means a later notification updates the extras of
        // the earlier matching pending intent instead of making a new one.
        PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        StatusBarNotification.cancelNotification(context, 102);
        StatusBarNotification.createNotification(context, title, content, content, true, resultPendingIntent, 101);
    }

    /**
     * Uses id 102, which the result and error paths cancel before they post 101.
     */
    private void showBookingRequestProcessingNotification() {
        StatusBarNotification
                .createSpinnerNotification(context,
                                context.getString(R.string.schedules_pending_notification_title),
                                context.getString(R.string.schedules_pending_notification_content),
                                context.getString(R.string.schedules_pending_notification_content),
                                true,
                                102);
    }
}
