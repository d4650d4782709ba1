/*
 * Static checks for form inputs, each returning true when the input is invalid and, in that case,
 * marking the field with an error. The text checks also move focus to the failing field. The
 * spinner check makes its adapter show the hint in red, and the phone check highlights both the
 * prefix and the number fields.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.beltavel.carmaridepool.model.Country;
import com.beltavel.carmaridepool.util.Countries;
import com.beltavel.carmaridepool.util.Email;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class Validation {
    private Validation() {
    } // dummy constructor

    /**
     * Check if textField is empty and set error message
     *
     * @return true if fields has invalid entries, false otherwise
     */
    public static boolean isFieldEmpty(ErrorHandlingEditText field, String errorMessage) {
        // Whitespace-only text counts as empty and is cleared, so the field shows no stray spaces.
        if (TextUtils.isEmpty(field.getText().toString()) || field.getText().toString().trim().isEmpty()) {
            field.setText("");
            field.highlightAsInvalid(errorMessage);
            // Focus is requested only for editable fields; a field with no key listener takes no
            // typed input.
            if (field.getKeyListener() != null) {
                field.requestFocus();
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFieldEmpty(Context context, ErrorHandlingEditText field, int errorMessageResId) {
        return isFieldEmpty(field, context.getString(errorMessageResId));
    }

    public static boolean isFieldEmpty(ErrorHandlingEditText field) {
        return isFieldEmpty(field, null);
    }

    /**
     * Check if textField has a not a valid email address set and set the error message
     *
     * @return true if fields has bad entry, false otherwise
     */
    public static boolean isEmailAddressFieldInvalid(ErrorHandlingEditText field, String errorMessage) {
        if (!Email.isValidEmailAddress(field.getText().toString())) {
            field.highlightAsInvalid(errorMessage);
            field.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmailAddressFieldInvalid(Context context, ErrorHandlingEditText field, int errorMessageResId) {
        return isEmailAddressFieldInvalid(field, context.getString(errorMessageResId));
    }

    public static boolean isSpinnerWithHintInvalid(Context context, Spinner field) {
        // A position equal to getCount is SpinnerWithHintAdapter's hidden hint item, meaning
        // nothing was chosen; the cast requires the spinner to use that adapter.
        if (field.getSelectedItemPosition() == AdapterView.INVALID_POSITION || field.getSelectedItemPosition() == field.getAdapter().getCount()) {
            ((SpinnerWithHintAdapter) field.getAdapter()).displayError();
            return true;
        }
        return false;
    }

    /**
     * Check if phone numbers are invalid
     *
     * @return true if number has bad entry, false otherwise
     */
    public static boolean isPhoneNumberInvalid(Context context, EditText phoneCountry, ErrorHandlingEditText phonePrefix,
                                               ErrorHandlingEditText phoneNumber, boolean canadaSelected, int errorMessageResId) {
        boolean invalidPhone;
        // The three parts are joined as typed. For example, "+1", "514" and "5550100" give
        // "+15145550100", which both the country lookup and the parser read.
        String fullPhoneNumber = phoneCountry.getText().toString()
                + phonePrefix.getText().toString()
                + phoneNumber.getText().toString();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // With Canada selected, the region is fixed to CA and the lookup from the number is
            // skipped entirely.
            String countryIso;
            // add specific check for Canada +1 thing
            if (canadaSelected) {
                countryIso = "CA";
            } else {
                Country country = Countries.getCountryByPhoneNumber(fullPhoneNumber);
                if (country == null) {
                    // A number that matches no country is handled like an unparsable number and
                    // ends in the same catch.
                    throw new Exception();
                }
                countryIso = country.getIso2Code();
            }

            Phonenumber.PhoneNumber phoneNumberFull = phoneUtil.parse(fullPhoneNumber, countryIso);
            if (!phoneUtil.isValidNumber(phoneNumberFull)) {
                // has invalid phone number
                throw new Exception();
            }
            invalidPhone = false;
        } catch (Exception e) {
            // has invalid phone number or extension
            phonePrefix.highlightAsInvalid(errorMessageResId);
            // Any exception from lookup, parsing or validation marks both the prefix and the
            // number fields with the same message.
            phoneNumber.highlightAsInvalid(errorMessageResId);
            invalidPhone = true;
        }
        return invalidPhone;
    }
}
