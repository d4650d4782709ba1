/*
 * Treats null or empty input as invalid without running the matcher, and otherwise applies
 * Android's built-in email pattern.
 */
package com.beltavel.carmaridepool.util;

import android.text.TextUtils;
import android.util.Patterns;

public class Email {

    public static boolean isValidEmailAddress(String emailAddress) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(emailAddress)) {
            isValid = Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
        }
        return isValid;
    }
}
