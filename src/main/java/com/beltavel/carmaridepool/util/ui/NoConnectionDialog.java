/*
 * Shows a one-button connection error dialog after re-enabling the screen and stopping the
 * spinner, and runs an optional callback when the dialog is dismissed.
 */
package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.beltavel.carmaridepool.R;

public class NoConnectionDialog {
    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(final Activity activity, final Runnable callback) {
        // The screen is re-enabled first so the dialog is not left over a disabled screen with a
        // running spinner.
        UI.enableScreenAndStopSpinner(activity);
        OkCancelDialog dialog = new OkCancelDialog(
                activity,
                activity.getString(R.string.connection_error_dialog_title),
                activity.getString(R.string.connection_error_dialog_message),
                activity.getString(R.string.ok_button),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The callback runs on any dismissal and is skipped when null, as with the
                        // one-argument show.
                        if (callback != null) callback.run();
                    }
                }
        );
        dialog.show();
    }
}
