package com.beltavel.carmaridepool.util.location;

import android.app.Activity;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServices {


    /**
     * Checks if Google Paly Services are enabled on agent device, and shows
     * appropriate error message in case
     * it is not enabled.
     *
     * @param context = Activity context
     */
    public static boolean isPlayServicesEnabled(final Activity context) {
        boolean playServices = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {

            // When a resolution dialog can be shown, the user is left to act on it. The method
            // still returns false.
            if (GooglePlayServicesUtil.showErrorDialogFragment(resultCode, context, 0)) {
                // Do nothing, we will wait
            } else {
                // With no resolution available, an error is shown and the runnable finishes the
                // activity.
                ErrorHandler.handleError(context,
                        context.getResources().getString(R.string.device_not_supported),
                        new Runnable() {
                            @Override
                            public void run() {

                                context.finish();
                            }
                        });
            }

            return false;
        }
        return playServices;
    }
}
