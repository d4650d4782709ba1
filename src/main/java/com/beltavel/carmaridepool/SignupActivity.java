/*
 * Confirm-details step of a LinkedIn signup. initFields reads the current LinkedIn session token
 * and, when one is present, fills the phone fields and loads the profile to prefill names, email
 * and a round avatar. onSave bounces the button, validates, disables the screen and starts
 * CarmaSignupWithLinkedInTask with this activity as its APICallback, so the outcome arrives in
 * onSuccess or onFailure. Failures re-enable the screen and pick the error handling by error code;
 * success records analytics and calls onUserLoggedIn.
 */
package com.beltavel.carmaridepool;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.beltavel.carmaridepool.carmaapi.APICallback;
import com.beltavel.carmaridepool.carmaapi.CarmaSignupWithLinkedInTask;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.service.LinkedInService;
import com.beltavel.carmaridepool.util.AndroidPackageManager;
import com.beltavel.carmaridepool.util.CarmaValidationException;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.MakeRoundBitmapGlide;
import com.beltavel.carmaridepool.util.ui.UI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linkedin.platform.AccessToken;
import com.linkedin.platform.LISessionManager;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/*
* Screen to confirm details after signing up with LinkedIn
*/
public class SignupActivity extends SignupBaseActivity implements APICallback {

    protected static final Logger log = LoggerFactory.getLogger(SignupActivity.class);

    @Inject LinkedInService linkedInService;

    @Override
    protected void initFields() {

        // Whether the LinkedIn app is installed is passed to the profile request along with the
        // token.
        final boolean isLinkedInAppInstalled = AndroidPackageManager.isAppInstalled(context, "com.linkedin.android");

        final AccessToken accessToken = LISessionManager.getInstance(context)
                .getSession()
                .getAccessToken();

        // Without a token the error is only logged; the phone fields and profile stay unfilled and
        // no request is made.
        if (accessToken == null) {
            ErrorHandler.logError("[LinkedInService] - getUserProfileData(): accessToken is null");

        } else {
            initPhoneFieldsFromHandset();

            // bindToLifecycle ends the subscription along with the activity, and observeOn runs
            // both callbacks on the main thread, where the view updates happen.
            linkedInService.getUserProfileData(accessToken, isLinkedInAppInstalled)
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject profile) {
                                    firstName.setText(profile.get("firstName").getAsString());
                                    lastName.setText(profile.get("lastName").getAsString());
                                    emailAddress.setText(profile.get("emailAddress").getAsString());

                                    // The avatar view's current height is used for both sides, so
                                    // Glide loads a square image sized to that height.
                                    int imageSize = userAvatar.getHeight();

                                    // The picture list sits under pictureUrls.values. A missing
                                    // values entry leaves avatars null and leads to the
                                    // placeholder branch.
                                    JsonElement jsonAvatars = profile.get("pictureUrls").getAsJsonObject().get("values");
                                    JsonArray avatars = null;
                                    if (jsonAvatars != null) {
                                        avatars = jsonAvatars.getAsJsonArray();
                                    }

                                    if (avatars != null && avatars.size() > 0) {
                                        // Only the first URL is used; with two URLs, the second is
                                        // ignored. MakeRoundBitmapGlide transforms the loaded
                                        // bitmap before it is set on the view.
                                        String userProfilePic = avatars.get(0).getAsString();
                                        Glide.with(SignupActivity.this)
                                                .load(userProfilePic)
                                                .override(imageSize, imageSize)
                                                .transform(new MakeRoundBitmapGlide(context))
                                                .into(userAvatar);
                                    } else {
                                        // With no picture, the add-button image and a no-avatar
                                        // prompt are shown instead.
                                        userAvatar.setImageResource(R.drawable.add_button);
                                        userAvatarPrompt.setText(R.string.signup_tap_avatar_no_avatar);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Profile load errors are only logged, which leaves the form
                                    // fields as they were.
                                    ErrorHandler.logError("[SignupActivity] - initFields(): " + throwable.getMessage());
                                }
                            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.CONFIRM_DETAILS);
    }

    @Override
    protected void onSave() {

        // The bounce runs before validation, so it plays even when the form is rejected.
        UI.Bounce(this, confirmDetailsImageButton);

        try {

            validateForm();

        } catch (CarmaValidationException ex) {
            // A validation failure returns before the screen is disabled, so there is no spinner
            // to undo.
            return;
        }

        UI.disableScreenAndStartSpinner(SignupActivity.this, true);

        User user = getNewUserObject();

        // The token is read again from the session at save time. The task reports back through
        // this activity's onSuccess and onFailure.
        new CarmaSignupWithLinkedInTask(
                LISessionManager.getInstance(this).getSession().getAccessToken(),
                this,
                user).execute();
    }


    @Override
    protected void onFinishActivity() {
    }

    @Override
    public void onSuccess() {
        // Unlike onFailure, this method does not re-enable the screen before calling
        // onUserLoggedIn.
        analytics.track(EventTypes.CREATE_ACCOUNT_SUCCESSFUL, ScreenNames.CONFIRM_DETAILS);

        onUserLoggedIn();
    }

    @Override
    public void onFailure(final CarmaRESTException ex) {

        // Every branch passes the same "signup_error_" prefix; the branches differ only in the
        // extra argument handed to handleError.
        switch (ex.getErrorCode()) {

            case "email_not_available":
                // The extra "LinkedIn" argument is passed only for this error code.
                ErrorHandler.handleError(
                        SignupActivity.this,
                        ex,
                        "signup_error_",
                        "LinkedIn");
                break;

            case "duplicate_user":
                // User already exists, redirect to login page
                ErrorHandler.handleError(
                        SignupActivity.this,
                        ex,
                        "signup_error_",
                        new Runnable() {
                            public void run() {
                                startActivity(IntroActivity.createIntentForLoginPage(SignupActivity.this));
                                SignupActivity.this.finish();
                            }
                        });
                break;

            default:
                ErrorHandler.handleError(
                        SignupActivity.this,
                        ex,
                        "signup_error_");
        }

        // This runs after every branch, so the failure event is tracked and the screen re-enabled
        // whatever the error code.
        analytics.track(EventTypes.CREATE_ACCOUNT_FAILED, ScreenNames.CONFIRM_DETAILS);

        UI.enableScreenAndStopSpinner(SignupActivity.this);
    }
}
