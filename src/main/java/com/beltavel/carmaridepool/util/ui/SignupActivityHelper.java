/*
 * Sends a user to the next signup screen by fetching the current user from the server and checking
 * three mandatory steps in a fixed order: a valid payment card, a driver license, then a
 * registered commute when the service requires one. A step counts as done if it was completed or
 * its skip flag is stored in the given Dao. openNextActivity opens the first unfinished step's
 * screen and finishes the current activity. areMandatoryStepsFulfilled applies the same checks to
 * a user already in hand.
 */
package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;

import com.beltavel.carmaridepool.CarmaActivityInterface;
import com.beltavel.carmaridepool.SetCommuteActivity;
import com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity;
import com.beltavel.carmaridepool.SignupPaymentsActivity;
import com.beltavel.carmaridepool.carmaapi.FetchUserAPICallback;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.trello.rxlifecycle.components.ActivityLifecycleProvider;

import retrofit.client.Response;

import rx.functions.Action1;

public class SignupActivityHelper {
    public static interface SignupActivityResult {
        void onSuccess(User user);
    }

    public static void openNextActivity(final UsersService usersService, final Dao userWorm, final CarmaActivityInterface carmaActivityInterface, final SignupActivityResult signupActivityResult) {
        usersService.fetchCurrentUser(new FetchUserAPICallback() {
            @Override
            public void onSuccess(User user) {
                // The fetch is asynchronous, so the screen may be destroyed before it returns; in
                // that case nothing is started from it.
                if (carmaActivityInterface.isActivityDestroyed()) {
                    return;
                }

                Activity context = carmaActivityInterface.getActivity();
                // A user with no validations object counts as having no valid card, so a null here
                // also leads to the payment screen.
                if (!UsersService.userSkippedCreditCard(userWorm) && (user.getValidations() == null || !user.getValidations().isHasValidCard())) {
                    context.startActivity(SignupPaymentsActivity.createIntent(context));
                    context.finish();
                } else if (!UsersService.userSkippedDriverLicense(userWorm) && (user.getDriverLicense() == null || user.getDriverLicense().getId() == 0)) {
                    context.startActivity(SignupDriverLicenseChoiceActivity.createIntent(context));
                    context.finish();
                } else if (usersService.isCommuteRequired() && !UsersService.userSkippedCommute(userWorm) && !user.isRegisteredCommute()) {
                    context.startActivity(SetCommuteActivity.createIntent(context));
                    context.finish();
                } else {
                    if (signupActivityResult != null) {
                        signupActivityResult.onSuccess(user);
                    }

                    // Runs only while the local flag is unset; once the server accepts the
                    // preference it is also stored through the Dao, so later calls skip the
                    // request. The cast requires the activity to be an ActivityLifecycleProvider,
                    // whose binding ends the subscription with the activity's lifecycle.
                    if (!UsersService.getUserSignedUpWithBolt(userWorm)) {
                        usersService.saveUserPreference("carmaBoltSignup", "yes").compose(((ActivityLifecycleProvider) context).bindToLifecycle()).subscribe(new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                UsersService.storePreference(new UserPreference("carmaBoltSignup", "yes"), userWorm);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ErrorHandler.logError("[SignupActivityHelper] - Error saving user signed up with Carma Bolt");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(CarmaException exception) {
                // Network errors leave the user on the current screen; any other failure to fetch
                // the user logs them out.
                if (!ExceptionUtils.isNetworkError(exception)) {
                    Activity context = carmaActivityInterface.getActivity();
                    LogoutManager.logout(context);
                }
            }
        });
    }

    public static boolean areMandatoryStepsFulfilled(User user, Dao userWorm, UsersService usersService) {
        if (user == null) {
            return false;
        }

        if (userWorm == null) {
            return false;
        }

        // Each step passes if it was skipped or completed, and the results are ANDed. For example,
        // a skipped card, an unskipped license with id 0 and a commute that is not required give
        // true and false and true, which is false.
        boolean res = UsersService.userSkippedCreditCard(userWorm) || (user.getValidations() != null && user.getValidations().isHasValidCard());

        res &= UsersService.userSkippedDriverLicense(userWorm) || (user.getDriverLicense() != null && user.getDriverLicense().getId() != 0);

        res &= !usersService.isCommuteRequired() || UsersService.userSkippedCommute(userWorm) || user.isRegisteredCommute();

        return res;
    }
}
