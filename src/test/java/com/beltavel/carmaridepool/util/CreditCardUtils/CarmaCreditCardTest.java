package com.beltavel.carmaridepool.util.CreditCardUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.beltavel.carmaridepool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The brand and format rules the card screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CarmaCreditCardTest {

  /** The brand comes from the leading digits alone, separators ignored; none for an unknown start. */
  @Test public void brandFromLeadingDigits() {
    assertEquals(CardTypes.VISA, CarmaCreditCard.getCardTypeByNumber("4"));
    assertEquals(CardTypes.MASTER, CarmaCreditCard.getCardTypeByNumber("5555 5555"));
    assertEquals(CardTypes.AMEX, CarmaCreditCard.getCardTypeByNumber("3782-8224"));
    assertEquals(CardTypes.DINER, CarmaCreditCard.getCardTypeByNumber("3056"));
    assertEquals(CardTypes.DISCOVER, CarmaCreditCard.getCardTypeByNumber("6011"));
    assertEquals(CardTypes.JCB, CarmaCreditCard.getCardTypeByNumber("3530"));
    assertNull(CarmaCreditCard.getCardTypeByNumber("3"));
    assertNull(CarmaCreditCard.getCardTypeByNumber("59"));
    assertEquals(CardTypes.AMEX, CarmaCreditCard.getCardTypeByName("American Express"));
    assertEquals(CardTypes.AMEX, CarmaCreditCard.getCardTypeByName(CardTypes.AMEX.toString()));
    assertNull(CarmaCreditCard.getCardTypeByName("visa"));
  }

  /** Groups of four digits with single spaces, whatever separators came in, no trailing space. */
  @Test public void formattedInGroupsOfFour() {
    assertEquals("4242 4242 4242 4242", CarmaCreditCard.getFormattedCardNumber("4242424242424242"));
    assertEquals("3782 8224 6310 005", CarmaCreditCard.getFormattedCardNumber("3782-822463 10005"));
    assertEquals("1234", CarmaCreditCard.getFormattedCardNumber("1234"));
    assertEquals("", CarmaCreditCard.getFormattedCardNumber("abc"));
  }

  /** The logo: the brand's (small or big), the placeholder for an unknown brand, nothing without
   * digits or for an unknown name. */
  @Test public void logoForNumberAndName() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(R.drawable.visa_logo, resId(CarmaCreditCard.getLogoDrawableFromNumber(context, "4242 42", false)));
    assertEquals(R.drawable.visa_logo_big, resId(CarmaCreditCard.getLogoDrawableFromNumber(context, "4242 42", true)));
    assertEquals(R.drawable.credit_card_placeholder, resId(CarmaCreditCard.getLogoDrawableFromNumber(context, "9", false)));
    assertEquals(android.R.color.transparent, resId(CarmaCreditCard.getLogoDrawableFromNumber(context, " ", false)));
    assertEquals(R.drawable.mastercard_logo_big, resId(CarmaCreditCard.getLogoDrawableFromName(context, "MasterCard", true)));
    assertEquals(android.R.color.transparent, resId(CarmaCreditCard.getLogoDrawableFromName(context, "Maestro", false)));
  }

  private static int resId(Drawable drawable) {
    return shadowOf(drawable).getCreatedFromResId();
  }
}
