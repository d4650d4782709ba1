/*
 * Signup screen where a new user adds a driver license or, when the service says one is not
 * required, skips it. Adding opens a dialog that hands off to the base class's type-card or
 * scan-card flows. Skipping asks for confirmation, tracks the event, saves a skip preference on
 * the server and locally, and starts either commute setup or the home screen.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;
import com.beltavel.carmaridepool.util.ui.UI;
import com.trello.rxlifecycle.ActivityEvent;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SignupDriverLicenseChoiceActivity extends DriverLicenseChoiceBaseActivity {


    private static final Logger log = LoggerFactory.getLogger(SignupDriverLicenseChoiceActivity.class);

    @Inject
    CurrentUserService currentUserService;

    @Inject
    @Named("USER")
    Dao userWorm;

    @Inject
    UsersService usersService;

    public static Intent createIntent(Activity callerActivity) {
        Intent intent = new Intent(callerActivity, SignupDriverLicenseChoiceActivity.class);
        // Every intent built here sets INTENT_EXTRA_IS_BACK_ALLOWED to false.
        intent.putExtra(INTENT_EXTRA_IS_BACK_ALLOWED, false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.signup_driver_license_choice, true);
        // screenName is set before the page hit so the event carries this screen's name.
        screenName = ScreenNames.LICENCE_CONFIRMATION;
        analytics.track(EventTypes.PAGE_HIT, screenName);
        // The skip option only appears when the license is not required; the two blocks are
        // swapped by changing their visibility.
        if (!usersService.isDriverLicenseRequired()) {
            showSkipBlock();
        }
    }

    public void showSkipBlock() {
        findViewById(R.id.signup_driver_license_no_skip_block).setVisibility(View.GONE);
        findViewById(R.id.signup_driver_license_skip_block).setVisibility(View.VISIBLE);
    }




    public void onAddDriverLicenseClick(View v) {
        UI.Bounce(this, v);


        DialogFragment optionsDialog = new AddLicenseOptionsDialog();
        optionsDialog.show(getFragmentManager(), "options_dialog_tag");
    }

    /**
     * Static and public, so that the system can create the dialog again when it restores the screen.
     */
    public static class AddLicenseOptionsDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast assumes the dialog is hosted by this activity.
            final SignupDriverLicenseChoiceActivity activity = (SignupDriverLicenseChoiceActivity) getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.signup_driver_license_options_title).setItems(R.array.signup_driver_add_license_options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 opens the typed entry flow and item 1 the scan flow; both pass a null
                    // view, and any other index does nothing.
                    switch (which) {
                        case 0: {
                            activity.onTypeCardButtonClick(null);

                        }
                        break;
                        case 1:
                            activity.onScanCardButtonClick(null);
                    }
                }
            });
            return builder.create();
        }
    }


    public void onSkipClick() {


        // Skipping needs confirmation: only the positive button calls onUserSkippedDriverLicense,
        // and cancel has no listener.
        new OkCancelDialog(this,
                getString(R.string.signup_driver_license_skip_dialog_title),
                getString(R.string.signup_driver_license_skip_dialog_body),
                getString(R.string.skip_button),
                getString(R.string.cancel_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUserSkippedDriverLicense();
                    }
                },
                null).show();
    }

    public void onUserSkippedDriverLicense() {
        analytics.track(EventTypes.LICENSE_SKIPED, ScreenNames.ADD_LICENSE_SIGNUP);
        // The save runs asynchronously, so the next screen starts right away without waiting for
        // the server reply.
        saveUserSkippedDriverLicense();
        // Users who must set a commute go to SetCommuteActivity; all others go straight to the
        // home screen.
        if (usersService.isCommuteRequired()) {
            startActivity(SetCommuteActivity.createIntent(this));
        } else {
            startActivity(HomeActivity.createIntent(this));
        }
    }

    public void saveUserSkippedDriverLicense() {
        usersService.saveUserPreference("driverLicenseSkipPreference", "yes")
                .compose(this.<Response>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The preference is stored locally through userWorm only after the server
                        // call succeeds.
                        UsersService.storePreference(new UserPreference("driverLicenseSkipPreference", "yes"), userWorm);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs the wrapped cause when there is one, otherwise the error itself;
                        // this screen is finished on both success and failure.
                        Throwable cause = throwable.getCause();
                        ErrorHandler.logError((cause != null ? cause : throwable).toString());
                        finish();
                    }
                });
    }
}
