/*
 * Second step of commute setup. It receives the origin chosen on the previous screen through
 * intent extras and stores the destination picked from the search box. On the finish click it
 * checks the address field, plays a bounce, then creates the commute through CommuteService. While
 * the request runs the screen is disabled with a spinner. Success opens HomeActivity and finishes
 * this screen; failure re-enables the screen and shows an error. The base class supplies the
 * origin fields, address view, bouncer and analytics.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.model.Commute;
import com.beltavel.carmaridepool.service.CommuteService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.Bouncer;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.SingleLineTextView;
import com.beltavel.carmaridepool.util.ui.UI;
import com.beltavel.carmaridepool.util.ui.Validation;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/*
* Set your commute destination
*/
public class SetCommuteDestinationActivity extends SetCommuteBaseActivity {

    /**
     * Extra keys shared by createIntent and initializeFromIntent; the values must stay identical
     * in both places.
     */
    private static String ORIGIN_ADDRESS_PARAM = "originaddress";
    private static String ORIGIN_LATITUDE_PARAM = "originlatitude";
    private static String ORIGIN_LONGITUDE_PARAM = "originlongitude";

    /**
     * These defaults go into the Commute unchanged if no search result was chosen before
     * finishing.
     */
    private String destinationAddress = "";
    private Double destinationLatitude = 0.0;
    private Double destinationLongitude = 0.0;

    @Inject
    CommuteService commuteService;

    @Inject
    @Named("USER")
    Dao userWorm;

    @Inject
    CurrentUserService currentUserService;

    @Inject
    UsersService usersService;

    SingleLineTextView nextTitle;

    /**
     * Double arguments match the Serializable overload of putExtra, not the primitive one. A null
     * coordinate is therefore stored as null, and every coordinate is read back with
     * getSerializableExtra.
     */
    public static final Intent createIntent(Context context, String originAddress, Double originLatitude, Double originLongitude) {
        final Intent intent = new Intent(context, SetCommuteDestinationActivity.class);
        intent.putExtra(ORIGIN_ADDRESS_PARAM, originAddress);
        intent.putExtra(ORIGIN_LATITUDE_PARAM, originLatitude);
        intent.putExtra(ORIGIN_LONGITUDE_PARAM, originLongitude);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_set_commute_destination);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.SET_DESTINATION);
    }

    @Override
    protected void initializeFromIntent(Intent intent) {

        // Values are read from getIntent(). The casts rely on createIntent having stored Double
        // and String values under these keys.
        originLatitude = (Double)getIntent().getSerializableExtra(ORIGIN_LATITUDE_PARAM);
        originLongitude = (Double)getIntent().getSerializableExtra(ORIGIN_LONGITUDE_PARAM);
        originAddress = (String)getIntent().getSerializableExtra(ORIGIN_ADDRESS_PARAM);
    }

    @Override
    protected void setCoordinatesFromSearchBox(String address, Double latitude, Double longitude) {
        destinationAddress = address;
        destinationLatitude = latitude;
        destinationLongitude = longitude;

    }


    public void onClickFinish(View clickedView) {

        // Only the address field is checked. When it is empty the button still bounces, but no
        // callback is passed, so nothing is submitted.
        if (!Validation.isFieldEmpty(this, address, R.string.commute_address_missing)) {
            bouncer.animate(this, clickedView, new Bouncer.BounceAnimation() {
                @Override
                public void onBounceCompleted() {
                    // The commute request starts only from the bounce-completed callback.
                    updateCommute();
                }
            });
        } else {
            bouncer.animate(SetCommuteDestinationActivity.this, clickedView, null);
        }
    }

    private void updateCommute() {

        // Both callbacks re-enable the screen first, because updateCommute disabled it before
        // subscribing.
        final Action1<Void> onSuccess = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UI.enableScreenAndStopSpinner(SetCommuteDestinationActivity.this);
                openNextActivity();
            }
        };

        final Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UI.enableScreenAndStopSpinner(SetCommuteDestinationActivity.this);
                // The throwable is converted to the app's exception type before display, and
                // "commute_error" is the key passed for this screen's message.
                ErrorHandler.handleError(
                        SetCommuteDestinationActivity.this,
                        ExceptionUtils.getCarmaException(throwable),
                        "commute_error");
            }
        };

        // For each end, longitude comes before latitude, matching the Commute constructor's
        // argument order.
        final Commute commute = new Commute(originLongitude, originLatitude, originAddress, destinationLongitude, destinationLatitude, destinationAddress);

        UI.disableScreenAndStartSpinner(this, true);
        // bindToLifecycle ties the subscription to the activity lifecycle. observeOn delivers both
        // callbacks on the main thread, where their UI calls are made.
        commuteService.createCommute(commute)
                .compose(this.<Void>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    @Override
    protected void openNextActivity() {
        final Intent intent = HomeActivity.createIntent(SetCommuteDestinationActivity.this);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing Back from the home screen
        // does not return to the destination form.
        finish();
    }
}
