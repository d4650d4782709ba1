/*
 * Shared signup screen logic built on the profile editor: it hides the work fields, fills the
 * phone fields from the handset and builds a User from the form. Once the user is logged in, it
 * registers the push token and uploads any custom avatar in the background, then moves on to
 * SignupPaymentsActivity. getNewUserObject reads the isCanada flag that initPhoneFieldsFromHandset
 * sets.
 */
package com.beltavel.carmaridepool;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.beltavel.carmaridepool.model.Country;
import com.beltavel.carmaridepool.model.TelephoneNumber;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.Countries;
import com.beltavel.carmaridepool.util.DeviceUuidFactory;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.TelephoneManager;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.client.Response;

public abstract class SignupBaseActivity extends EditProfileBaseActivity {

    @Inject
    UsersService usersService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        confirmDetailsTextView.setText(getString(R.string.edit_profile_lets_go_button));

        workInfoHeader.setVisibility(View.GONE);
        company.setVisibility(View.GONE);
        position.setVisibility(View.GONE);
        workInfoFooter.setVisibility(View.GONE);

        // Clears every next-focus target of the email field, so down, forward and right focus
        // moves have no set destination from it.
        emailAddress.setNextFocusDownId(View.NO_ID);
        emailAddress.setNextFocusForwardId(View.NO_ID);
        emailAddress.setNextFocusRightId(View.NO_ID);
    }

    protected void initPhoneFieldsFromHandset() {

        String userPhoneNumber = TelephoneManager.getPhoneNumber(this);
        String phoneCountryCode = TelephoneManager.getPhoneCountry(this);

        // Only numbers in international form longer than seven characters are parsed; otherwise
        // the phone fields keep their current content.
        if (userPhoneNumber != null && userPhoneNumber.startsWith("+") && userPhoneNumber.length() > 7) {
            Country country = Countries.getCountryByPhoneNumber(userPhoneNumber); // get country from phone number

            if (country != null) {
                String phoneCode = country.getPhoneCode();

                int phoneCodeLen = phoneCode.length();

                phoneCountry.setText("+" + phoneCode);
                // After the '+' and the country code, the next three digits become the prefix and
                // the rest becomes the number. Example: "+15551234567" with code "1" gives
                // phoneCodeLen 1, prefix substring(2, 5) = "555" and number "1234567".
                phonePrefix.setText(userPhoneNumber.substring(phoneCodeLen + 1, phoneCodeLen + 4));
                phoneNumber.setText(userPhoneNumber.substring(phoneCodeLen + 4));
            }
        }

        // Set from the handset's country even when the number could not be parsed, and read later
        // by getNewUserObject.
        isCanada = phoneCountryCode != null && phoneCountryCode.equals("CA");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the superclass never sees it and the user
        // cannot leave signup this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // disable back key
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openNextActivity() {
        Intent intent = new Intent(this, SignupPaymentsActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack once payments setup opens.
        finish();
    }

    protected User getNewUserObject() {
        User user = new User();
        user.setFirstName(firstName.getText().toString());
        user.setLastName(lastName.getText().toString());
        user.setUserGender("UNKNOWN");
        user.setEmail(emailAddress.getText().toString());

        TelephoneNumber telephoneNumber = getTelephoneNumber();

        Country country = Countries.getCountryByPhoneNumber(telephoneNumber.getE164());

        // The handset's Canada flag wins over the country found from the number; with neither, the
        // country defaults to "US". Example: a number that maps to no country on a Canadian
        // handset still gives "CA".
        if (isCanada)
            user.setCountry("CA");
        else if (country != null)
            user.setCountry(country.getIso2Code());
        else
            user.setCountry("US");

        user.setTelephoneNumber(telephoneNumber);
        user.setPhoneNumber(telephoneNumber.getE164());

        return user;
    }

    protected void onUserLoggedIn() {
        usersService.registerUserWithIntercom();

        final String deviceUUID = DeviceUuidFactory.getDeviceUUID(this);

        new AsyncTask<Void, Void, Void>() {

            private CarmaException pushTokenError = null;
            private CarmaException photoUploadError = null;

            @Override
            protected Void doInBackground(Void... params) {
                //register push token
                try {
                    final Response response = usersService.registerPushToken(SignupBaseActivity.this, deviceUUID);
                    // A non-200 reply is turned into an IOException, so the catch below handles it
                    // like any other failure.
                    if (response.getStatus() != 200) {
                        throw new IOException(response.getReason());
                    }

                } catch (Exception e) {
                    // A push token failure is only kept for logging; it does not stop the flow.
                    pushTokenError = ExceptionUtils.getCarmaException(e);
                }

                // With no custom avatar, nothing is uploaded, photoUploadError stays null, and the
                // success branch below tracks PHOTO_SAVED.
                if (userCustomAvatar != null) {
                    try {
                        usersService.setUserPhoto(userCustomAvatar);
                    } catch (CarmaRESTException e) {
                        photoUploadError = e;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread once doInBackground returns, and reads the two errors it
                // stored.
                if (pushTokenError != null) {
                    ErrorHandler.logError("[SignupBaseActivity] - Couldn't register push notification token");
                }

                // A failed upload is tracked as PHOTO_CANCELLED and handed to ErrorHandler with
                // the "signup_error_" prefix and a callback that opens the next screen, instead of
                // opening it directly.
                if (photoUploadError != null) {
                    analytics.track(EventTypes.PHOTO_CANCELLED, ScreenNames.EDIT_PHOTO);
                    ErrorHandler.handleError(SignupBaseActivity.this, photoUploadError, "signup_error_", new Runnable() {
                        @Override
                        public void run() {
                            openNextActivity();
                        }
                    });
                } else {
                    analytics.track(EventTypes.PHOTO_SAVED, ScreenNames.EDIT_PHOTO);
                    openNextActivity();
                }



            }

        }.execute();



    }

}
