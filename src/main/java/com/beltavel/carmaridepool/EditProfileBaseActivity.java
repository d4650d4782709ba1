/*
 * Base screen for editing a user's profile: avatar, names, a phone number split into country code,
 * prefix and number, e-mail and work fields. onCreate loads the layout, binds views and wires each
 * field to its error label, then lets the subclass fill the fields through initFields. The
 * subclass also supplies onSave, run from the confirm button, and can use validateForm,
 * setPhoneNumber and getTelephoneNumber. Picking an avatar goes through the photo picker and
 * onActivityResult, and the phone number field regroups its digits as the user types. The country
 * dialog and the phone helpers share the static isCanada flag.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.model.Country;
import com.beltavel.carmaridepool.model.TelephoneNumber;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.util.CarmaValidationException;
import com.beltavel.carmaridepool.util.Countries;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.BitmapUtils;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;
import com.beltavel.carmaridepool.util.ui.UI;
import com.beltavel.carmaridepool.util.ui.Validation;
import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;

public abstract class EditProfileBaseActivity extends CarmaActivityActionBar {

    protected static final Logger log = LoggerFactory.getLogger(EditProfileActivity.class);

    @InjectView(R.id.user_avatar)
    ImageView userAvatar;

    @InjectView(R.id.user_avatar_click_prompt)
    TextView userAvatarPrompt;

    @InjectView(R.id.first_name)
    ErrorHandlingEditText firstName;

    @InjectView(R.id.first_name_msg)
    TextView firstNameMsg;

    @InjectView(R.id.last_name)
    ErrorHandlingEditText lastName;

    @InjectView(R.id.last_name_msg)
    TextView lastNameMsg;

    @InjectView(R.id.phone_country)
    EditText phoneCountry;

    @InjectView(R.id.phone_prefix)
    ErrorHandlingEditText phonePrefix;

    @InjectView(R.id.phone_number)
    ErrorHandlingEditText phoneNumber;

    @InjectView(R.id.phone_msg)
    TextView phoneMsg;

    @InjectView(R.id.email_address)
    ErrorHandlingEditText emailAddress;

    @InjectView(R.id.email_address_msg)
    TextView emailAddressMsg;

    @InjectView(R.id.work_info_header)
    TextView workInfoHeader;

    @InjectView(R.id.company)
    ErrorHandlingEditText company;

    @InjectView(R.id.position)
    ErrorHandlingEditText position;

    @InjectView(R.id.work_info_footer)
    TextView workInfoFooter;

    @InjectView(R.id.confirm_details_button)
    ImageButton confirmDetailsImageButton;

    @InjectView(R.id.confirm_details_textview)
    TextView confirmDetailsTextView;

    @Inject
    CurrentUserService currentUserService;

    @Inject
    RestAdapter restAdapter;

    /**
     * The Named USER qualifier selects the Dao bound under that name.
     */
    @Inject @Named("USER")
    Dao userWorm;

    @Inject
    Bus applicationBus;

    /**
     * Static, so one value is shared by every instance of this activity and by
     * CountriesListDialog, which sets it when a country is picked; validateForm and
     * getTelephoneNumber read it.
     */
    protected static boolean isCanada = false;

    /**
     * The decoded photo the user picked, kept unmodified; the activity recycles it when a new
     * photo replaces it or when the activity is destroyed.
     */
    protected Bitmap userCustomAvatar = null;

    /**
     * Set just before the activity rewrites the phone number text itself, so the callbacks fired
     * by that rewrite skip their work; onPhoneNumberChange clears it again.
     */
    private boolean skipNextTextChangeEvent = false;
    /**
     * Start offset of the latest user edit in the number field, recorded before the change and
     * used to decide whether the cursor must jump past the inserted space.
     */
    private int phoneNumberCursorPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_confirm_details);
        ButterKnife.inject(this);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // When the extra is missing the size is 0 and the layout's height stays; a positive value
        // replaces the height only, not the width.
        int avatarSize = getIntent().getIntExtra("INTENT_EXTRA_AVATAR_SIZE", 0);
        if (avatarSize > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userAvatar.getLayoutParams();
            params.height = avatarSize;
            userAvatar.setLayoutParams(params);
        }

        //set the correct error controls
        firstName.setErrorDisplayControl(firstNameMsg);
        lastName.setErrorDisplayControl(lastNameMsg);
        // Prefix and number share one message label, and each is registered as associated with the
        // other, so both phone parts report through phoneMsg.
        phonePrefix.setErrorDisplayControl(phoneMsg);
        phoneNumber.setErrorDisplayControl(phoneMsg);
        emailAddress.setErrorDisplayControl(emailAddressMsg);
        phonePrefix.addAssociatedErrorHandlingEditText(phoneNumber);
        phoneNumber.addAssociatedErrorHandlingEditText(phonePrefix);

        // Called last so that subclasses fill fields only after views are bound and error labels
        // attached.
        initFields();
    }

    @OnFocusChange(R.id.phone_country)
    protected void onPhoneCountryClick(boolean hasFocus) {
        // Only gaining focus opens the list; the dialog's onDismiss clears focus again, so the
        // next tap on the field produces another focus gain.
        if (hasFocus) {
            CountriesListDialog dialog = new CountriesListDialog();
            dialog.show(getFragmentManager(), "COUNTRIES_DIALOG_ID");
        }
    }

    protected abstract void onSave();

    protected abstract void onFinishActivity();

    protected abstract void initFields();

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Frees the picked photo's pixel memory; the round copy shown in the avatar view is a
        // separate bitmap and is not recycled here.
        if (userCustomAvatar != null) {
            userCustomAvatar.recycle();
        }
        super.onDestroy();
    }

    @OnClick(R.id.user_avatar)
    protected void onClickAvatar(View view) {
        analytics.track(EventTypes.ADD_PHOTO_CLICKED, ScreenNames.EDIT_PHOTO);
        // Request code 101 must match the one checked in onActivityResult.
        BitmapUtils.startPhotoPicker(EditProfileBaseActivity.this, 101);
    }

    @OnClick(R.id.user_avatar_click_prompt)
    protected void onClickAvatarClickPrompt(View view) {
        onClickAvatar(view);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = BitmapUtils.getBitmapFromPhotoIntent(this, data, 512, 512);
                if (bitmap == null) {
                    ErrorHandler.handleError(this, R.string.photo_error);
                } else {
                    // The previous pick is recycled before it is replaced, so only one picked
                    // photo is held at a time.
                    if (userCustomAvatar != null) {
                        userCustomAvatar.recycle();
                    }
                    userCustomAvatar = bitmap;

                    // The original is copied to a mutable ARGB_8888 bitmap, cropped to a square
                    // and then made round; each intermediate is recycled once the next step has
                    // made its own bitmap, leaving only the original and the round result.
                    Bitmap clonedBitmap = userCustomAvatar.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap cloneToSquare = BitmapUtils.cloneToSquare(clonedBitmap);
                    clonedBitmap.recycle();
                    final Bitmap finalBitmap = BitmapUtils.cloneToRound(cloneToSquare);
                    cloneToSquare.recycle();

                    // After a 500 ms delay the avatar fades out over 500 ms, the round image is
                    // swapped in and the prompt text changed, then it fades back in over 500 ms,
                    // about 1.5 s in all.
                    userAvatar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both the delayed start and the fade-out completion check for
                            // destruction, since the activity can be destroyed during either wait
                            // and its views must not be touched then.
                            if (!isActivityDestroyed()) {
                                UI.animateAlpha(userAvatar, 1f, 0f, 500, new UI.OnAnimationCompletion() {

                                    @Override
                                    public void onAnimationCompletion() {
                                        if (!isActivityDestroyed()) {
                                            userAvatar.setImageBitmap(finalBitmap);
                                            userAvatarPrompt.setText(R.string.signup_tap_avatar);
                                            UI.animateAlpha(userAvatar, 0f, 1f, 500, null);
                                        }
                                    }
                                });
                            }
                        }
                    }, 500L);
                }
            } catch (Throwable e) {
                // Catching Throwable also covers errors such as running out of memory while
                // decoding or copying; every failure shows the same photo error.
                ErrorHandler.handleError(this, R.string.photo_error);
            }
        }
    }

    /**
     * Every check runs because |= does not short-circuit, so each invalid field shows its own
     * message at once; the thrown exception carries no message and only tells the caller that
     * validation failed.
     */
    protected void validateForm() throws CarmaValidationException {
        boolean invalidField = false;

        invalidField |= Validation.isEmailAddressFieldInvalid(EditProfileBaseActivity.this, emailAddress, R.string.signup_incorrect_field_error);
        invalidField |= Validation.isFieldEmpty(EditProfileBaseActivity.this, emailAddress, R.string.signup_email_msg);
        // The phone format check takes the isCanada flag set by the country dialog.
        invalidField |= Validation.isPhoneNumberInvalid(this,
                phoneCountry,
                phonePrefix,
                phoneNumber,
                isCanada,
                R.string.signup_incorrect_field_error);
        invalidField |= Validation.isFieldEmpty(EditProfileBaseActivity.this, phoneNumber, R.string.signup_phone_msg);
        invalidField |= Validation.isFieldEmpty(EditProfileBaseActivity.this, phonePrefix, R.string.signup_phone_msg);
        invalidField |= Validation.isFieldEmpty(lastName);
        invalidField |= Validation.isFieldEmpty(firstName);
        //error fields should be handled by the error handling edit texts
        if (invalidField) {
            throw new CarmaValidationException(null);
        }
    }

    /**
     * Splits a stored national number into the prefix and number fields and shows the country's
     * dialing code with a plus sign. A missing number or country code empties prefix and number
     * but leaves the country field unchanged.
     */
    protected void setPhoneNumber(TelephoneNumber telephoneNumber) {
        String userPhoneNumber;
        String country;
        String phoneCountryCode;
        int firstSpaceIndex;
        
        if (telephoneNumber == null || 
                StringUtils.isNullOrEmpty(telephoneNumber.getNational()) ||
                StringUtils.isNullOrEmpty(telephoneNumber.getCountryCode())) {
            phonePrefix.setText("");
            phoneNumber.setText("");
        } else {
            userPhoneNumber = telephoneNumber.getNational();
            country = telephoneNumber.getCountryCode();
            phoneCountryCode = Countries.getPhoneCountry(country);
            if (phoneCountryCode != null)
                phoneCountryCode = "+" + phoneCountryCode;
            phoneCountry.setText(phoneCountryCode);
          
            //without a space, the first 3 digits are taken as the prefix
            firstSpaceIndex = userPhoneNumber.indexOf(" ");
            // Example: 4155550100 has no space, so the prefix is 415 and the remaining 5550100 is
            // shown as 555 0100.
            if (firstSpaceIndex == -1) {
                phonePrefix.setText(userPhoneNumber.substring(0, 3));
                userPhoneNumber = userPhoneNumber.substring(3);
                if (userPhoneNumber.length() > 3) {
                    phoneNumber.setText(userPhoneNumber.substring(0, 3) + " " + userPhoneNumber.substring(3));
                } else {
                    phoneNumber.setText(userPhoneNumber);
                }
            } else {
                // Example: (415) 555-0100 splits at index 5; the prefix becomes 415 and the number
                // keeps a leading space, which onPhoneNumberChange drops when it regroups the
                // digits into 555 0100.
                phonePrefix.setText(userPhoneNumber.substring(0, firstSpaceIndex).replaceAll("[()]", ""));
                phoneNumber.setText(userPhoneNumber.substring(firstSpaceIndex).replace("-", " "));
            }
        }
    }

    /**
     * Builds a TelephoneNumber from the three phone fields as typed. Example: +1, 415 and 555 0100
     * give 415 555 0100, +1 415 555 0100 and the raw +14155550100, where spaces are removed from
     * the number part only.
     */
    protected TelephoneNumber getTelephoneNumber() {
        Country country;

        TelephoneNumber telephoneNumber;
        String countryCode = phoneCountry.getText().toString();
        String prefix = phonePrefix.getText().toString();
        String number = phoneNumber.getText().toString();
        String rawPhoneNumber = countryCode + prefix + number.replace(" ", "");

        telephoneNumber = new TelephoneNumber(
            prefix + " " + number,
            countryCode + " " + prefix + " " + number,
            rawPhoneNumber);

        // The country comes from isCanada first, then from a lookup on the raw number, and falls
        // back to US when that lookup returns null.
        country = Countries.getCountryByPhoneNumber(rawPhoneNumber);
        if (isCanada) {
            telephoneNumber.setCountryCodeIso2("CA");
            telephoneNumber.setCountryCode("CAN");
        } else if (country == null) {
            telephoneNumber.setCountryCodeIso2("US");
            telephoneNumber.setCountryCode("USA");
        } else {
            telephoneNumber.setCountryCodeIso2(country.getIso2Code());
            telephoneNumber.setCountryCode(country.getIso3Code());
        }

        return telephoneNumber;
    }

    /**
     * Lists countries for the phone country field and writes the chosen dialing code into the
     * hosting activity's phone_country view, found by id.
     */
    public static class CountriesListDialog extends DialogFragment {

        /* (non-Javadoc)
         * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getString(R.string.country_title))
                    .setNegativeButton(getString(R.string.cancel_button), null)
                    .setItems(
                    Countries.returnAsListToDisplay(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Country country = Countries.getPhoneAndCountryCodeByPosition(which);

                            if (country != null) {
                                EditText phoneCountry =
                                    (EditText) getActivity().findViewById(R.id.phone_country);
                                phoneCountry.setText("+" + country.getPhoneCode());
                                // Updates the shared static flag, so choosing any other country
                                // clears an earlier Canada choice.
                                isCanada = country.getIso3Code().equals("CAN");
                            }
                        }
                    });
            return builder.create();
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            EditText phoneCountry = (EditText) getActivity().findViewById(R.id.phone_country);
            // Clearing focus lets a later tap give the field focus again, which is what reopens
            // the dialog.
            phoneCountry.clearFocus();
            super.onDismiss(dialog);
        }
    }

    @OnTextChanged(R.id.phone_prefix)
    void onPrefixChanged() {
        // Moves on to the number field with its cursor at the end once three prefix characters are
        // present; the hasFocus check keeps prefix text set while the field is unfocused from
        // moving focus.
        if (phonePrefix.getText().length() == 3 && phonePrefix.hasFocus()) {
            phoneNumber.requestFocus();
            phoneNumber.setSelection(phoneNumber.getText().length());
        }
    }

    @OnTextChanged(value = R.id.phone_number, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    public void beforePhoneNumberChange(CharSequence s, int start, int count, int after) {
        // Edits caused by the activity's own setText are skipped, so the recorded position stays
        // that of the user's edit.
        if (!skipNextTextChangeEvent) {
            phoneNumberCursorPosition = start;
        }
    }

    @OnTextChanged(value = R.id.phone_number, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhoneNumberChange(Editable s) {
        boolean cursorAtTheEnd;
        String currentNumber;
        int cursorPosition;
        String beforeSpace;
        String afterSpace;

        // This call comes from the activity's own setText below; consuming the flag here re-arms
        // regrouping for the next user edit.
        if (skipNextTextChangeEvent) {
            skipNextTextChangeEvent = false;
        } else {
            // Non-digits, including the space this method inserts, are dropped; from three digits
            // on, the text becomes the first three, a space, then the rest, while fewer digits are
            // left as typed.
            currentNumber = s.toString().replaceAll("[^0-9]", "");

            if (currentNumber.length() >= 3) {
                cursorPosition = phoneNumber.getSelectionEnd();
                // Whether the cursor was at the end decides where it goes after the rewrite: to
                // the end of the new text, or to the same offset.
                if (cursorPosition == s.length()) {
                    cursorAtTheEnd = true;
                } else {
                    cursorAtTheEnd = false;
                }

                beforeSpace = currentNumber.substring(0, 3);
                afterSpace = currentNumber.substring(3);

                // setText fires both text callbacks before it returns, so the flag must be set
                // first to keep this method from handling its own rewrite.
                skipNextTextChangeEvent = true;
                phoneNumber.setText(beforeSpace + (afterSpace.isEmpty() ? "" : " " + afterSpace));

                if (cursorAtTheEnd) {
                    cursorPosition = phoneNumber.getText().length();
                }

                //special behavior to handle space
                if (cursorPosition == 4 && phoneNumberCursorPosition < cursorPosition) {
                    // Example: in 123 45 the user types 9 before the space, at start 3; the digits
                    // 123945 become 123 945 with the cursor at 4, just before the 9, so it moves
                    // to 5, after it.
                    cursorPosition = 5;
                }

                phoneNumber.setSelection(cursorPosition);
            }
        }
    }

}
