/*
 * Background service that polls the server for a booking's payment state and reports to the caller
 * through a Messenger. onStartCommand reads the booking and Messenger from the intent and starts a
 * chain in which each poll waits pollingDelayMS. While the state is PENDING, the next poll is
 * scheduled with the delay doubled, capped at 5000 ms. It sends the final state, a one-time
 * PAYMENT_TAKING_LONG notice after 30 s, or the error after too many failed polls. Each goes out
 * as a Message with the payload in its Bundle, and final messages stop the service.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BookingPaymentStatePollingService extends CarmaBaseService {

    @Inject
    BookingService bookingService;
    private Booking booking = null;
    private Messenger messenger = null;
    /**
     * Successive delays in ms: 500, 1000, 2000, 4000, then 5000 for every later poll.
     */
    private int pollingDelayMS = 500;
    private final int MAX_POLLING_DELAY_MS = 5 * 1000;
    /**
     * Counts failed polls over the whole run and is never reset. Because the check is <=
     * MAX_ERROR_COUNTER, the first five failures retry and the sixth ends polling.
     */
    private int pollingErrorCounter = 0;
    private final int MAX_ERROR_COUNTER = 5;
    /**
     * Measured from firstCallTimestamp, which onStartCommand sets.
     */
    private final int MAX_WAITING_TIME_MS = 30 * 1000;
    private boolean waitingTimeExpired = false;
    private long firstCallTimestamp = 0;

    private static final Logger log = LoggerFactory.getLogger(BookingPaymentStatePollingService.class);


    /**
     * onStartCommand reads these back under the same keys, the booking as Serializable and the
     * Messenger as Parcelable.
     */
    public static Intent createIntent(Context context, Booking booking, Messenger handler) {
        Intent serviceIntent = new Intent(context, BookingPaymentStatePollingService.class);
        serviceIntent.putExtra("booking_intent_key", booking);
        serviceIntent.putExtra("handler_intent_key", handler);
        return serviceIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injecting in onCreate sets bookingService before onStartCommand starts polling.
        IOCProvider.getInstance().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        booking = (Booking) intent.getSerializableExtra("booking_intent_key");
        messenger = (Messenger) intent.getParcelableExtra("handler_intent_key");
        firstCallTimestamp = System.currentTimeMillis();
        startPolling();
        // START_NOT_STICKY keeps the system from re-running onStartCommand after a process kill
        // without these extras.
        return Service.START_NOT_STICKY;
    }

    /**
     * Each call makes one subscription and adds it to the base class's compositeSubscription.
     * Success goes to processState, which may call startPolling again. An error retries at the
     * current delay until the error limit is passed.
     */
    private void startPolling() {
        compositeSubscription.add(bookingService.getBookingPaymentState(booking.getIntId())
                .delaySubscription(pollingDelayMS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Booking>() {
                    @Override
                    public void call(Booking booking) {
                        processState(booking);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        pollingErrorCounter++;
                        if(pollingErrorCounter<=MAX_ERROR_COUNTER){
                            startPolling();
                        }else{
                            sendMessage(Activity.RESULT_CANCELED,throwable,true);
                        }
                    }
                }));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void processState(Booking booking) {

        // The literal is compared with a non-null state, so a null state counts as final and is
        // reported.
        if (booking.getPaymentState() != null && booking.getPaymentState().equals("PENDING")) {
            // still pending, keep trying

            //after a predefined time window, a message is sent once to the client while polling goes on
            if(!waitingTimeExpired && (System.currentTimeMillis() - firstCallTimestamp > MAX_WAITING_TIME_MS)){
                waitingTimeExpired = true;
                // The notice is written into the caller's booking copy, not the polled one, and
                // sent with selfStop false so polling continues.
                this.booking.setPaymentState("PAYMENT_TAKING_LONG");
                sendMessage(Activity.RESULT_OK,this.booking,false);
            }
            //keep increasing the polling delay till reach the maximum delay
            pollingDelayMS *= 2;
            pollingDelayMS = (pollingDelayMS>MAX_POLLING_DELAY_MS) ? MAX_POLLING_DELAY_MS: pollingDelayMS;
            startPolling();
        } else {
            // we have the result, done
            this.booking.setPaymentState(booking.getPaymentState());
            this.booking.setPaymentFailureCode(booking.getPaymentFailureCode());
            sendMessage(Activity.RESULT_OK,this.booking,true);
        }

    }

    /**
     * The payload goes under booking_bundle_key with the result code in arg1. A failed send is
     * only logged, and stopSelf still runs when selfStop is true.
     */
    private void sendMessage(int resultCode, Serializable serializable,boolean selfStop){
        Message message = Message.obtain();
        message.arg1 = resultCode;
        Bundle bundle = new Bundle();
        bundle.putSerializable("booking_bundle_key", serializable);
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            ErrorHandler.logError(e.toString());
        }
        if(selfStop){
            stopSelf();
        }
    }
}
