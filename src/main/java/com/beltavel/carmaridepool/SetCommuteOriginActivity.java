/*
 * First step of commute setup. The search box result is stored in the inherited origin fields. The
 * next click checks the address field, bounces the button, then opens
 * SetCommuteDestinationActivity with those origin values as extras.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.Bouncer;
import com.beltavel.carmaridepool.util.ui.Validation;

/*
* Set the commute origin
*/
public class SetCommuteOriginActivity extends SetCommuteBaseActivity {


    public static final Intent createIntent(Context context) {
        final Intent intent = new Intent(context, SetCommuteOriginActivity.class);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_set_commute_origin);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.SET_ORIGIN);
    }

    /**
     * Left empty because createIntent puts no extras for this screen.
     */
    @Override
    protected void initializeFromIntent(Intent intent) {

    }

    @Override
    protected void setCoordinatesFromSearchBox(String address, Double latitude, Double longitude){
        originAddress = address;
        originLatitude = latitude;
        originLongitude = longitude;

    }

    public void onClickNext(View clickedView) {

        // An empty address makes the bounce run without a callback, so the next screen is not
        // opened.
        if (!Validation.isFieldEmpty(this, address, R.string.commute_address_missing)) {
            bouncer.animate(this, clickedView, new Bouncer.BounceAnimation() {
                @Override
                public void onBounceCompleted() {
                    openNextActivity();
                }
            });
        } else {
            bouncer.animate(this, clickedView, null);
        }
    }

    @Override
    protected void openNextActivity() {
        Intent intent = SetCommuteDestinationActivity.createIntent(this, originAddress, originLatitude, originLongitude);
        // This screen is not finished, so it stays under the destination screen and pressing Back
        // returns to it.
        startActivity(intent);
    }
}
