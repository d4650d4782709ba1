package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.Users;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.Employer;
import com.beltavel.carmaridepool.model.Employment;
import com.beltavel.carmaridepool.model.TelephoneNumber;
import com.beltavel.carmaridepool.model.UploadPhotoResponse;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.model.UserUpdate;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaValidationException;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.BitmapUtils;
import com.beltavel.carmaridepool.util.ui.CloudinaryImage;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.UI;

import javax.inject.Inject;

import retrofit.mime.TypedByteArray;

/**
 * Edit profile section of the logged user
 */
public class EditProfileActivity extends EditProfileBaseActivity {

    static public Intent createIntent(Activity parentActivity, int avatarHeight) {
        Intent intent = new Intent(parentActivity, EditProfileActivity.class);
        // Read back under the same key "INTENT_EXTRA_AVATAR_SIZE".
        intent.putExtra("INTENT_EXTRA_AVATAR_SIZE", avatarHeight);
        return intent;
    }

    /**
     * Null until initFields loads the user. Later code expects it to be set.
     */
    protected User currentUser = null;
    @Inject
    UsersService usersService;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Transitions
        overridePendingTransition(0, 0);

        // Track page opening
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_PROFILE_EDIT);
    }

    @Override
    protected void initFields() {
        try {
            currentUser = usersService.getCurrentUser();
            // A null current user is handled like a failed lookup: the session ends and no field
            // is filled.
            if (currentUser == null) {
                throw new DaoException(new Exception());
            }

        } catch (DaoException e) {
            LogoutManager.logout(this);
            return;
        }

        // First name
        firstName.setText(currentUser.getFirstName());
        firstName.setSelection(currentUser.getFirstName().length()); // position the cursor at the end of the text

        // Last name
        lastName.setText(currentUser.getLastName());

        // Phone number
        setPhoneNumber(currentUser.getTelephoneNumber());

        // Country
        final String country = currentUser.getCountry();
        // Both the two-letter and three-letter codes count as Canada; a null country does not.
        isCanada = (country != null) && (country.equals("CA") || country.equals("CAN"));

        // Email address
        emailAddress.setText(currentUser.getEmail());

        // Current employment info
        final Employment employment = currentUser.getCurrentEmployment();

        if (employment != null) {
            // Position
            position.setText(employment.getPosition());

            // Employer
            final Employer employer = employment.getEmployer();
            if (employer != null) {
                company.setText(employer.getName());
            }
        }

        // Photo
        final String photoUrl = currentUser.getPhotoUrl();

        userAvatar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed first so the image loads only once. The height
                        // is read after layout because it is still 0 before.
                        userAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int photoSize = userAvatar.getHeight();
                        // The image is requested square at the view's pixel height and made round;
                        // a 120 px view asks for 120x120.
                        String url = CloudinaryImage.create(photoUrl).resize(photoSize, photoSize).makeRound().toUrl();
                        Glide.with(EditProfileActivity.this)
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(userAvatar);
                    }
                });
    }

    @Override
    protected void onSave() {
        UI.Bounce(this, confirmDetailsImageButton);

        try {
            validateForm();
        } catch (CarmaValidationException e) {
            return;
        }

        // So far so good
        final String updatedFirstName = firstName.getText().toString();
        final String updatedLastName = lastName.getText().toString();
        final TelephoneNumber updatedPhoneNumber = getTelephoneNumber();
        final String updatedCountryIso2 = updatedPhoneNumber.getCountryCodeIso2();
        final String updatedCountryIso3 = updatedPhoneNumber.getCountryCode();
        final String updatedPhonePrefix = phonePrefix.getText().toString();
        final String updatedPhoneNumberString = phoneNumber.getText().toString();
        final String updatedEmail = emailAddress.getText().toString();
        final String updatedCompany = company.getText().toString();
        final String updatedPosition = position.getText().toString();

        final Employment updatedEmployment = new Employment(updatedPosition, new Employer(updatedCompany));

        Employment currentEmployment = currentUser.getCurrentEmployment();
        // Missing employment or employer counts as an empty string, so blank form fields on such a
        // user do not count as a change.
        final String currentCompany = currentEmployment != null && currentEmployment.getEmployer() != null ? currentEmployment.getEmployer().getName() : "";
        final String currentPosition = currentEmployment != null ? currentEmployment.getPosition() : "";

        // Country is compared by the three-letter code, while the two-letter code is what gets
        // saved.
        boolean tmpProfileUpdated = !updatedFirstName.equals(currentUser.getFirstName()) ||
                !updatedLastName.equals(currentUser.getLastName()) ||
                !updatedCountryIso3.equals(currentUser.getTelephoneNumber().getCountryCode()) ||
                !updatedPhonePrefix.equals(currentUser.getTelephoneNumber().getPrefix()) ||
                !updatedPhoneNumberString.equals(currentUser.getTelephoneNumber().getPhoneNumberWithoutPrefix()) ||
                !updatedEmail.equals(currentUser.getEmail()) ||
                !updatedCompany.equals(currentCompany) ||
                !updatedPosition.equals(currentPosition);

        // If nothing changed, no pic was added and the user is already marked as a Bolt signup, skip saving
        if (!tmpProfileUpdated && userCustomAvatar == null && UsersService.getUserSignedUpWithBolt(userWorm)) {

            // The user made no changes; let's avoid the call to the api
            UI.disableScreenAndStartSpinner(this, false);
            // Short delay before closing
            final Handler handler = new Handler();
            // With nothing to save, the screen closes after 200 ms without a network call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditProfileActivity.this.onFinishActivity();
                }
            }, 200);

        } else {
            UI.disableScreenAndStartSpinner(this, true);

            // Flag the user in the server if not yet marked as a Bolt signup
            final boolean markAsBoltSignup = !UsersService.getUserSignedUpWithBolt(userWorm);
            // Copied into a final local so the background task below can read it.
            final boolean profileUpdated = tmpProfileUpdated;

            // Save the changes in the background
            new AsyncTask<Void, Void, UploadPhotoResponse>() {

                // doInBackground returns null both on failure and when no photo was sent, so this
                // field alone tells the two apart in onPostExecute.
                private CarmaRESTException exception = null;

                @Override
                protected UploadPhotoResponse doInBackground(Void... voids) {
                    UploadPhotoResponse photoResponse;

                    try {
                        // Steps run in order: profile, then preference, then photo. A failure
                        // stops the later steps but keeps what the server already saved.
                        final Users users = CarmaAPI.createUsersAPIClient(restAdapter);

                        // Save data
                        if (profileUpdated) {
                            users.updateUser(new UserUpdate(updatedFirstName, updatedLastName, updatedCountryIso2, updatedPhoneNumber.getE164(), updatedPhoneNumber,
                                    updatedEmail, updatedEmployment));
                        }

                        // Mark user as Bolt one
                        if (markAsBoltSignup) {
                            users.saveUserPreferenceSync("carmaBoltSignup", new UserPreference("carmaBoltSignup", "yes"));
                        }

                        if (userCustomAvatar != null) {
                            // The photo is always sent as JPEG bytes.
                            photoResponse = users.setUserPhoto(currentUserService.getUserId(), "image/jpeg", new TypedByteArray("image/jpeg", BitmapUtils.toJpeg(userCustomAvatar)));
                        } else {
                            photoResponse = null;
                        }
                        return photoResponse;

                    } catch (CarmaRESTException e) {
                        this.exception = e;
                    }
                    // Reached only when a REST call failed.
                    return null;
                }

                @Override
                protected void onPostExecute(final UploadPhotoResponse uploadPhotoResponse) {

                    // Worked out before the local user is overwritten below, since after setEmail
                    // the two values would always match.
                    boolean emailUpdated = !updatedEmail.equals(currentUser.getEmail());

                    // The local user is changed only when every server call succeeded.
                    if (this.exception == null) {
                        // Everything went well
                        // Take care of both the server cached copy of the user and the local copy
                        // Updated first name
                        currentUser.setFirstName(updatedFirstName);

                        // Updated last name
                        currentUser.setLastName(updatedLastName);

                        // Updated country
                        currentUser.setCountry(updatedCountryIso2);

                        // Updated phone and country code
                        currentUser.setTelephoneNumber(updatedPhoneNumber);

                        // Updated e-mail address
                        currentUser.setEmail(updatedEmail);

                        // Updated of the current employment info
                        currentUser.setCurrentEmployment(updatedEmployment);

                        // Updated profile photo
                        if (uploadPhotoResponse != null) {
                            analytics.track(EventTypes.MENU_PROFILE_PICTURE_EDITED, ScreenNames.MENU_PROFILE_EDIT);
                            currentUser.setPhotoUrl(uploadPhotoResponse.getPhotoUrl());
                        }

                        // Save to DB
                        try {
                            // A failed cache write is ignored; the in-memory user is still changed
                            // and posted on the bus.
                            usersService.updateCachedUser(currentUser);
                        } catch (DaoException e) {
                            // Nothing to do here
                        }

                        // Mark user as Bolt one locally
                        if (markAsBoltSignup) {
                            UsersService.setUserSignedUpWithBolt(userWorm);
                        }

                        // Update the UI alerting that the user has been updated
                        applicationBus.post(currentUser);
                    }

                    // Local state was already updated above. If the screen is gone, the only
                    // remaining step is logging out when the e-mail changed and was saved, and a
                    // failure is shown nowhere.
                    if (isActivityDestroyed()) {
                        if (emailUpdated && exception == null) {

                            // If the activity has been destroyed beforehand, we can exit
                            LogoutManager.logout(EditProfileActivity.this);
                        }
                        return;
                    }

                    // Call this only if activity is still present
                    if (exception != null) {
                        // The screen is enabled again so the user can retry.
                        UI.enableScreenAndStopSpinner(EditProfileActivity.this);
                        ErrorHandler.handleError(EditProfileActivity.this, exception, "edit_profile_error_");
                    } else {
                        // If the e-mail address has been updated
                        // logout the user
                        // or
                        // redirect the user to homepage or to whatever was or remains on top of back stack
                        if (emailUpdated) {
                            Toast.makeText(context, R.string.edit_profile_save_success_and_logout, Toast.LENGTH_LONG).show();
                            // Changing the e-mail always ends the session, even after a successful
                            // save.
                            LogoutManager.logout(EditProfileActivity.this);
                        } else {
                            // Tell the user the changes have been saved

                            // Tell the calling activity the profile was edited
                            if (!markAsBoltSignup) {
                                // The success toast is skipped on the save that also marks the
                                // user as a Bolt signup.
                                Toast.makeText(context, R.string.edit_profile_save_success, Toast.LENGTH_SHORT).show();
                            }
                            final Intent returnIntent = new Intent();
                            // The caller reads "result" as true with RESULT_OK once the profile is
                            // saved.
                            returnIntent.putExtra("result", true);
                            setResult(Activity.RESULT_OK, returnIntent);
                            onFinishActivity();
                        }
                    }
                }
            }.execute();

        }
    }

    @Override
    protected void onFinishActivity() {
        finish();
    }
}
