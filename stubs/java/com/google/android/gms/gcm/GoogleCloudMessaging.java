// Stand-in for Google Play services GCM (GoogleCloudMessaging), not the real library; see README "Stand-ins".
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for GoogleCloudMessaging of Google Play services GCM; not the real library.
 *
 * There is no push service behind it and no message ever arrives. register(senderIds) hands back a
 * registration id for those senders, made here as "gcm:" + the sender ids joined by ',' + ':' + 32
 * random hex digits (e.g. "gcm:YOUR_GCM_SENDER_ID:3f2a..."); the same id comes back on every call
 * for the same senders until unregister() drops all ids of the app.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Map<String, String> registrationIds = new HashMap<>();

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        String senders = TextUtils.join(",", senderIds);
        String registrationId = registrationIds.get(senders);
        if (registrationId == null) {
            registrationId = "gcm:" + senders + ":" + UUID.randomUUID().toString().replace("-", "");
            registrationIds.put(senders, registrationId);
        }
        return registrationId;
    }

    public synchronized void unregister() throws IOException {
        registrationIds.clear();
    }
}
