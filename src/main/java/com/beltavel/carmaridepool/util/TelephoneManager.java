package com.beltavel.carmaridepool.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneManager {

    /**
     * Returns null when there is no telephony service or no number. Only spaces are removed, so
     * "12 34" becomes "1234" while dashes stay.
     */
    public static String getPhoneNumber(Activity context) {
        TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr != null) {
            String userPhoneNumber = tMgr.getLine1Number();
            if (!StringUtils.isNullOrEmpty(userPhoneNumber)) {
                //user may have included formatting, we need to remove it as the server does not like formatting...
                return userPhoneNumber.replace(" ", "");
            }
        }
        return null;
    }

    public static String getPhoneCountry(Activity context) {

        TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr != null) {
            String simCountry = tMgr.getSimCountryIso();
            // Only two-letter codes are accepted and upper-cased, for example "us" becomes "US".
            if (!StringUtils.isNullOrEmpty(simCountry) && simCountry.length() == 2) {
                return simCountry.toUpperCase();
            }
            //It seems sim iso is null if plane mode is set even when phone unlocked
            //It also seems this might not be correct on cdma phones, so we will try unlocked phone first
            if (tMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String iso = tMgr.getNetworkCountryIso();
                if (!StringUtils.isNullOrEmpty(iso) && iso.length() == 2) {
                    return iso.toUpperCase();
                }
            }
        }
        return null;
    }

    public static String getPhoneOperatorName(Context context) {
        TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr != null) {
            String netOp = tMgr.getNetworkOperatorName();
            // Unlike the other methods, this returns the string "NETWORK_NOT_AVAILABLE" instead of
            // null.
            if (netOp != null && !netOp.equals("")) {
                return tMgr.getNetworkOperatorName();
            }
        }
        return "NETWORK_NOT_AVAILABLE";
    }
}
