package com.beltavel.carmaridepool.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.beltavel.carmaridepool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone and e-mail rules of the profile forms (EditProfileBaseActivity.validateForm).
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /** Country field, prefix and number as the form holds them; true when refused. */
  private boolean phoneRefused(String country, String prefix, String number, boolean canada) {
    EditText phoneCountry = new EditText(context);
    phoneCountry.setText(country);
    ErrorHandlingEditText phonePrefix = field(prefix);
    ErrorHandlingEditText phoneNumber = field(number);
    boolean refused = Validation.isPhoneNumberInvalid(context, phoneCountry, phonePrefix, phoneNumber, canada,
        R.string.signup_incorrect_field_error);
    assertEquals(refused, phoneNumber.getCurrentTextColor() == context.getResources().getColor(R.color.carma_red));
    return refused;
  }

  private ErrorHandlingEditText field(String text) {
    ErrorHandlingEditText field = new ErrorHandlingEditText(context);
    field.setText(text);
    return field;
  }

  /** A number is checked for the country of its code; with Canada picked, a number without code is
   * read as Canadian. */
  @Test public void phoneNumbersAreCheckedForTheCountryOfTheirCode() {
    assertFalse(phoneRefused("+1", "415", "555 0101", false));
    assertTrue(phoneRefused("+1", "415", "555 01", false));
    assertFalse(phoneRefused("+44", "207", "946 0958", false));
    assertTrue(phoneRefused("+44", "207", "946", false));
    // No country in the list has code 999.
    assertTrue(phoneRefused("+999", "123", "456 7890", false));
    assertFalse(phoneRefused("", "416", "555 0123", true));
    assertTrue(phoneRefused("", "416", "555 0123", false));
  }

  @Test public void emailAddressesMustBeWholeAndFieldsNotBlank() {
    assertFalse(Validation.isEmailAddressFieldInvalid(field("anna.lind@example.com"), "bad"));
    assertTrue(Validation.isEmailAddressFieldInvalid(field("anna.lind@"), "bad"));
    assertTrue(Validation.isEmailAddressFieldInvalid(field("anna lind@example.com"), "bad"));

    ErrorHandlingEditText blank = field("   ");
    assertTrue(Validation.isFieldEmpty(blank));
    assertEquals("", blank.getText().toString());
    assertFalse(Validation.isFieldEmpty(field("Anna")));
  }
}
