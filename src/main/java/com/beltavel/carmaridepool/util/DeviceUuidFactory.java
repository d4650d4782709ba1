package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Gives this installation a stable id. It is made once, from ANDROID_ID when the device has one
 * or at random otherwise, and kept in the "device_id" preferences so later calls return the same
 * value.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    private static String uuid;

    public static synchronized String getDeviceUUID(Context context) {
        if (uuid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            uuid = prefs.getString(PREFS_DEVICE_ID, null);
            if (uuid == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                uuid = (androidId != null)
                        ? UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString()
                        : UUID.randomUUID().toString();
                prefs.edit().putString(PREFS_DEVICE_ID, uuid).apply();
            }
        }
        return uuid;
    }
}
