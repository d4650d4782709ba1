package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Confirm Dialog with multiple callbacks and options
 *
 */
@SuppressWarnings("unused")
public class OkCancelDialog {
    /**
     * All instances share these static fields, and the fragment reads them in onCreateDialog. Only
     * one dialog's settings exist at a time, so a new OkCancelDialog replaces those of any earlier
     * one.
     */
    private final static Logger log = LoggerFactory.getLogger(OkCancelDialog.class);
    private Activity context;
    private ConfirmDialogFragment dialogFragment;
    private static String title;
    private static String message;
    private static String positiveButton = null;
    private static String negativeButton = null;
    private static DialogInterface.OnDismissListener dismissCallback = null;
    private static DialogInterface.OnClickListener positiveCallback = null;
    private static DialogInterface.OnClickListener negativeCallback = null;

    /**
     * Constructor with all the callbacks
     *
     * @param contextArg          - Activity instanciating this dialog
     * @param titleArg            - Dialog title
     * @param messageArg          - Text message
     * @param positiveButtonArg   - Text of button for the positive callback
     * @param negativeButtonArg   - Text of button for the negative callback
     * @param positiveCallbackArg - Positive method called by clicking on the positive button
     * @param negativeCallbackArg - Negative method called by clicking on the negative button
     *                            OR when the dialog is dismissed without clicking it
     */
    public OkCancelDialog(Activity contextArg, String titleArg, String messageArg,
                          String positiveButtonArg, String negativeButtonArg,
                          DialogInterface.OnClickListener positiveCallbackArg,
                          DialogInterface.OnClickListener negativeCallbackArg) {
        // Cleared first so fields this constructor does not set do not keep values from an earlier
        // dialog.
        resetStaticMembers();
        this.context = contextArg;
        title = titleArg;
        message = messageArg;
        positiveButton = positiveButtonArg;
        negativeButton = negativeButtonArg;
        positiveCallback = positiveCallbackArg;
        negativeCallback = negativeCallbackArg;
        dialogFragment = new ConfirmDialogFragment();
    }

    /**
     * Constructor with dismiss method
     *
     * @param contextArg           - Activity instanciating this dialog
     * @param titleArg             - Dialog title
     * @param messageArg           - Text message
     * @param positiveButtonArg    - Text for the positive button
     * @param onDismissCallbackArg - Method called when dismissing instead of the negative callback
     */
    public OkCancelDialog(Activity contextArg, String titleArg, String messageArg,
                          String positiveButtonArg,
                          DialogInterface.OnDismissListener onDismissCallbackArg) {
        // Leaves negativeButton and negativeCallback null, so the dialog has no negative button
        // and dismissCallback handles every dismissal.
        resetStaticMembers();
        context = contextArg;
        title = titleArg;
        message = messageArg;
        positiveButton = positiveButtonArg;
        dismissCallback = onDismissCallbackArg;
        dialogFragment = new ConfirmDialogFragment();
    }

    /**
     * Simple one-liner dialog
     */
    public OkCancelDialog(Activity contextArg, String titleArg, String messageArg) {
        // Only a title and message; with no buttons set, the dialog closes only by back or outside
        // touch.
        resetStaticMembers();
        context = contextArg;
        title = titleArg;
        message = messageArg;
        dialogFragment = new ConfirmDialogFragment();
    }

    private static void resetStaticMembers() {
        title = null;
        message = null;
        positiveButton = null;
        positiveCallback = null;
        negativeButton = null;
        negativeCallback = null;
        dismissCallback = null;
    }

    /**
     * Open the dialog
     */
    public void show() {
        dialogFragment.show(context.getFragmentManager(), "dialog_tag");
    }

    /**
     * Dismiss the dialog without calling the dismiss callback
     */
    public void dismiss() {
        if (dialogFragment != null) {
            // With dismissCallback cleared, onDismiss falls through to the negative callback path
            // instead.
            dismissCallback = null;
            dialogFragment.dismiss();
        }
    }

    /**
     * Check if the dialog is opened
     *
     * @return true if the dialog is opened
     */
    public boolean isOpened() {
        boolean res = false;
        if (dialogFragment != null) {
            // getDialog() is null before onCreateDialog runs and after the fragment is destroyed.
            Dialog d = dialogFragment.getDialog();
            if (d != null && d.isShowing()) {
                res = true;
            }
        }
        return res;
    }

    public static class ConfirmDialogFragment extends DialogFragment {
        /**
         * Per fragment instance; it stops onDismiss from running the negative callback a second
         * time.
         */
        private boolean negativeCallbackExecuted = false;

        public void onDismiss(DialogInterface dialog) {
            // A configuration change tears down the dialog only to recreate it; keep the statics.
            Activity activity = getActivity();
            if (activity != null && activity.isChangingConfigurations()) {
                super.onDismiss(dialog);
                return;
            }
            // A dismiss callback takes precedence. Otherwise the negative callback also runs on
            // dismissal, unless the negative button already ran it.
            if (dismissCallback != null) {
                dismissCallback.onDismiss(dialog);
            } else {
                if (negativeCallback != null && !negativeCallbackExecuted) {
                    negativeCallback.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                }
            }
            // Must stay after the callbacks above, which read these statics.
            resetStaticMembers();
            super.onDismiss(dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title).setMessage(message);

            if (positiveButton != null) {
                builder.setPositiveButton(positiveButton, positiveCallback);
            }
            if (negativeButton != null) {
                // Wrapped rather than passed directly so the click can be recorded before
                // onDismiss runs.
                builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (negativeCallback != null) {
                            negativeCallbackExecuted = true;
                            negativeCallback.onClick(dialog, id);
                        }
                    }
                });
            }
            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // super.show commits normally and can throw once the activity has saved its state. The
            // fallback commits allowing state loss, so the dialog is still shown.
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
                ErrorHandler.logError(e.toString());
            }
        }
    }
}
