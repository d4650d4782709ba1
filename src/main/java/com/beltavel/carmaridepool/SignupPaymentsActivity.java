/*
 * Runs the payment step of signup and routes onward once a card is added or the user skips.
 * openNextActivity picks the driver licence screen, the commute screen or home, based on the
 * current user and flags on UsersService. Skipping is confirmed in a dialog, then saved on the
 * server and locally before this screen finishes. Adding a card goes through a dialog whose two
 * items call the base class's type and scan handlers. The back key is consumed, so this step can
 * only be left through those paths.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;
import com.beltavel.carmaridepool.util.ui.UI;
import com.trello.rxlifecycle.ActivityEvent;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SignupPaymentsActivity extends PaymentsBaseActivity {

    private static final Logger log = LoggerFactory
            .getLogger(SignupPaymentsActivity.class);

    @Inject UsersService usersService;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, SignupPaymentsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,  R.layout.signup_payments);

        screenName = ScreenNames.ADD_PAYMENT_SIGNUP;
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.ADD_PAYMENT_SIGNUP);

        // The skip block is shown only when a card is not required; otherwise the layout's no-skip
        // block stays as laid out.
        if (!usersService.isCreditCardRequired()) {
            showSkipBlock();
        }

        getSupportActionBar().hide();
    }

    @Override
    protected void onCreditCardAdded(PaymentTokenModel newPaymentToken) {
        analytics.track(EventTypes.CREDIT_CARD_ADDED, ScreenNames.ADD_PAYMENT_SIGNUP);
        // Opens the next screen and then finishes this one, so going back from the next screen
        // does not return here.
        openNextActivity();
        finish();
    }

    private void openNextActivity() {
        // A DaoException or a null user leaves currentUser null, and the test below treats that as
        // having no driver licence.
        User currentUser = null;
        try {
            currentUser = usersService.getCurrentUser();
            if (currentUser == null) {
                throw new DaoException(new Exception());
            }
        } catch (DaoException e) {
        }

        // The licence screen opens when the user has not skipped it and has no licence with a
        // nonzero id; a user whose licence id is 0 still goes there. Otherwise the commute screen
        // opens if a commute is required, else home.
        if (!UsersService.userSkippedDriverLicense(userWorm)
                && (currentUser == null || currentUser.getDriverLicense() == null
                        || currentUser.getDriverLicense().getId() == 0)) {
            Intent intent = SignupDriverLicenseChoiceActivity.createIntent(SignupPaymentsActivity.this);
            startActivity(intent);
        } else {
            if(usersService.isCommuteRequired()) {
                Intent intent = SetCommuteActivity.createIntent(SignupPaymentsActivity.this);
                startActivity(intent);
            } else {
                Intent intent = HomeActivity.createIntent(SignupPaymentsActivity.this);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot back out of this step.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showSkipBlock() {
        // Shows the skip block and hides the no-skip block.
        findViewById(R.id.signup_payments_skip_block).setVisibility(View.VISIBLE);
        findViewById(R.id.signup_payments_no_skip_block).setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    public void onSkipClick(View v) {
        // Only the skip button has an action; null is passed for the cancel button.
        new OkCancelDialog(
                SignupPaymentsActivity.this,
                getString(R.string.credit_management_signup_skip_dialog_title),
                getString(R.string.credit_management_signup_skip_dialog_body),
                getString(R.string.skip_button),
                getString(R.string.cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUserSkippedCreditCard();
                    }
                },
                null
        ).show();
    }

    /**
     * Callback function called when the user decides to skip adding a credit card during the signup process.
     */
    public void onUserSkippedCreditCard() {
        analytics.track(EventTypes.PAYMENT_SKIPPED, ScreenNames.ADD_PAYMENT_SIGNUP);
        // The save is asynchronous and finishes this activity when it returns, while
        // openNextActivity starts the next screen right away.
        saveUserSkippedCreditCard();
        openNextActivity();
    }


    @SuppressWarnings("unused")
    public void onAddPaymentClick(View v) {
        UI.Bounce(this, v);
        new AddPaymentOptionsDialog().show(getFragmentManager(), "options_dialog_tag");
    }

    /**
     * Static and public, so that the system can create the dialog again when it restores the screen.
     */
    public static class AddPaymentOptionsDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Assumes the host activity is SignupPaymentsActivity; with any other host the cast
            // throws.
            final SignupPaymentsActivity activity = (SignupPaymentsActivity) getActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.credit_management_signup_options_title)
                    .setItems(R.array.credit_management_signup_add_card_options, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int option) {
                            // The indexes follow the item order of the
                            // credit_management_signup_add_card_options array, and any other index
                            // does nothing. null is passed because the handlers are called without
                            // a clicked view.
                            switch (option) {
                                case 0: // Type card info
                                    activity.onTypeCardButtonClick(null);
                                    break;

                                case 1: // Scan Card with Camera
                                    activity.onScanCardButtonClick(null);
                                    break;
                            }
                        }
                    });

            return builder.create();
        }
    }

    /**
     * Saves the skip preference on the server, stores it locally and finishes the activity.
     */
    public void saveUserSkippedCreditCard() {
        // bindUntilEvent(DESTROY) drops the subscription if the activity is destroyed first, and
        // then neither callback runs.
        usersService.saveUserPreference("paymentCardSkipPreference", "yes")
            .compose(this.<Response>bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The local copy is stored only after the server accepts it. On error the
                        // skip is logged and the activity still finishes, with no local record.
                        UsersService.storePreference(
                                new UserPreference("paymentCardSkipPreference", "yes"),
                                userWorm);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs the cause when there is one, otherwise the throwable itself.
                        ErrorHandler.logError(String.valueOf(throwable.getCause() != null ? throwable.getCause() : throwable));
                        finish();
                    }
                });
    }
}
