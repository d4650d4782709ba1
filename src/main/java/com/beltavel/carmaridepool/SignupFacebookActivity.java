/*
 * Confirms a new account's details from a Facebook login and then creates the account. initFields
 * locks the screen and asks FacebookService for the profile; its callback fills the name, email
 * and a round avatar, then unlocks the screen. onSave validates the form, creates the account from
 * the Facebook token, stores the returned login, fetches the user's own record and saves it
 * locally. When the chain completes, success is tracked and onUserLoggedIn runs; any failure logs
 * out and shows a message chosen by error code. Both paths use the access token taken from the
 * launching intent.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.service.FacebookService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.CarmaValidationException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.FacebookLoginUtil;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.MakeRoundBitmapGlide;
import com.beltavel.carmaridepool.util.ui.UI;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Activity that validates the user information from facebook.
 */
public class SignupFacebookActivity extends SignupBaseActivity {
    protected static final Logger log = LoggerFactory
            .getLogger(SignupFacebookActivity.class);
    @Inject FacebookService facebookService;
    @Inject UsersService usersService;

    private AccessToken accessToken = null;

    /**
     * The token goes under the same extra key that onCreate reads back, so the two keys must stay
     * in step.
     */
    public static Intent createIntent(Context context, AccessToken accessToken) {
        Intent intent = new Intent(context, SignupFacebookActivity.class);
        intent.putExtra("access_token_intent_key", accessToken);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the token is already set if the base class's setup
        // reaches initFields, which passes it to FacebookService.
        this.accessToken = getIntent().getParcelableExtra("access_token_intent_key");
        super.onCreate(savedInstanceState);

        analytics.track(EventTypes.PAGE_HIT, ScreenNames.CONFIRM_DETAILS);
    }

    @Override
    protected void initFields() {
        // The screen stays locked until a callback below unlocks it; onSuccess and onError both do
        // so.
        UI.disableScreenAndStartSpinner(this, true);
        initPhoneFieldsFromHandset();

        FacebookService.FacebookServiceCallback callback = new FacebookService.FacebookServiceCallback() {
            @Override public void onSuccess(JSONObject response) {
                // A missing key throws and skips the remaining setters in this block. For example,
                // no "last_name" also leaves the email empty, but the avatar block below still
                // runs.
                try {
                    firstName.setText(response.getString("first_name"));
                    lastName.setText(response.getString("last_name"));
                    emailAddress.setText(response.getString("email"));
                } catch (JSONException e) {
                    //continue
                    e.printStackTrace();
                }

                try {
                    // The requested picture is square at the avatar view's height. A height of 120
                    // yields width=120&height=120 in the query, and override keeps Glide at that
                    // size before the rounding transform.
                    int imageSize = userAvatar.getHeight();
                    String imageURL = "https://graph.facebook.com/" +
                            response.getString("id") +
                            "/picture?width=" + imageSize +
                            "&height=" + imageSize;

                    Glide.with(SignupFacebookActivity.this)
                            .load(imageURL)
                            .override(imageSize,imageSize)
                            .transform(new BitmapTransformation[]{new MakeRoundBitmapGlide(SignupFacebookActivity.this.context)})
                            .into(userAvatar);

                } catch (JSONException e) {
                    //continue
                    e.printStackTrace();
                }
                UI.enableScreenAndStopSpinner(SignupFacebookActivity.this);
            }

            @Override public void onError(FacebookRequestError facebookRequestError) {
                UI.enableScreenAndStopSpinner(SignupFacebookActivity.this);
                // Unlocks the screen first, then shows the message carried by the Facebook error.
                ErrorHandler.handleError(SignupFacebookActivity.this, facebookRequestError.getErrorMessage());
            }
        };
        facebookService.getUserDetails(this.accessToken, callback);
    }

    @Override
    protected void onSave() {
        // Plays the animation even when validation then fails.
        UI.Bounce(this,this.confirmDetailsImageButton);

        try {
            // A validation failure returns before the spinner starts, so an invalid form triggers
            // no network call and no screen lock.
            this.validateForm();
        } catch (CarmaValidationException e) {
            return; //form is in invalid state
        }

        UI.disableScreenAndStartSpinner(this, true);

        // Built after validation, so it holds the checked form values.
        User user = this.getNewUserObject();

        try {
            // The steps run in order: create the account, store the login, fetch the user's own
            // record, save it locally. bindToLifecycle ties the subscription to this activity, and
            // observeOn moves the callbacks to the main thread because they touch the UI.
            usersService
                .createAccountFromExternalService(FacebookLoginUtil.CARMA_PROVIDER_SERVICE,
                    this.accessToken.getToken(), user)

                    .flatMap(new Func1<UserInfo, Observable<User>>() {
                        @Override
                        public Observable<User> call(UserInfo userInfo) {
                            try {
                                // A storage failure is returned as an error signal, so the
                                // remaining steps are skipped and the error handler below runs.
                                currentUserService.setLoggedInUser(userInfo);
                            } catch (PersistException e) {
                                return Observable.error(e);
                            }

                            return usersService.getOwnUserAsync();
                        }
                    })

                    .flatMap(new Func1<User, Observable<?>>() {
                        @Override
                        public Observable<?> call(User user) {
                            try {
                                // Returning an empty observable means no item ever reaches the
                                // onNext handler, so success is signalled only by completion.
                                new Worm().getUserRepository().getClassDao(User.class).persistObject(user);
                            } catch (DaoException e) {
                                return Observable.error(e);
                            }

                            return Observable.empty();
                        }
                    })

                    .compose(this.<Object>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override public void call(Object o) {
                            // The previous step emits nothing, so an item arriving here is
                            // unexpected and is only logged.
                            ErrorHandler.logError("[SignupFacebookActivity] - onSignup(), Success executed when it shouldn't");
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            analytics.track(EventTypes.CREATE_ACCOUNT_FAILED, ScreenNames.CONFIRM_DETAILS);
                            try {
                                // Any failure in the chain clears the stored login so no
                                // half-created session remains. A logout failure is only logged,
                                // so the original error is still shown.
                                currentUserService.logout();
                            } catch (PersistException e) {
                                ErrorHandler.logError("[SignupFacebookActivity] - Could not fully logout: "+e.getLocalizedMessage());
                            }

                            UI.enableScreenAndStopSpinner(SignupFacebookActivity.this);
                            // "email_not_available" shows the signup_error_ message with
                            // "Facebook" as an extra argument. "duplicate_user" passes an action
                            // that opens IntroActivity's login page and closes this screen. Any
                            // other code shows the plain signup_error_ message.
                            CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
                            switch (carmaException.getErrorCode()) {
                                case "email_not_available":
                                    ErrorHandler.handleError(SignupFacebookActivity.this, carmaException,"signup_error_","Facebook");
                                    break;

                                case "duplicate_user":
                                    ErrorHandler.handleError(SignupFacebookActivity.this, carmaException,"signup_error_",new Runnable() {
                                        /**
                                         * Starts a new {@link IntroActivity}.
                                         */
                                        @Override public void run() {
                                            startActivity(IntroActivity.createIntentForLoginPage(SignupFacebookActivity.this));
                                            finish();
                                        }
                                    });
                                    break;

                                default:
                                    ErrorHandler.handleError(SignupFacebookActivity.this, carmaException,"signup_error_");
                                    break;
                            }
                        }
                    }, new Action0() {
                        @Override public void call() {
                            // Completion only follows the local save, so onUserLoggedIn runs only
                            // after every step has succeeded.
                            analytics.track(EventTypes.CREATE_ACCOUNT_SUCCESSFUL, ScreenNames.CONFIRM_DETAILS);
                            onUserLoggedIn();
                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while the chain is built or subscribed, outside the Rx
            // error path. It unlocks the screen before showing the generic Facebook signup error.
            UI.enableScreenAndStopSpinner(this);
            ErrorHandler.handleError(this, R.string.facebook_signup_error, e);
        }
    }

    /**
     * Left empty, so nothing extra happens at this hook.
     */
    @Override
    protected void onFinishActivity() {

    }
}
