// Stand-in for Intercom 1.x (Intercom), not the real library; see README "Stand-ins".
package io.intercom.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.preview.IntercomPreviewPosition;

/**
 * Stand-in for Intercom 1.x (io.intercom.android.sdk.Intercom); not the real library.
 *
 * There is no Intercom server behind it. initialize(...) makes the client that client() returns
 * (null before that). The client keeps the identified user that the code hands it (reset()
 * forgets the user).
 * displayConversationsList() shows a plain dialog over the activity in front, listing the user's
 * conversations; without a server there are none, so it says so. The stand-in posts no push
 * notifications, so openGCMMessage never finds an Intercom message to open.
 * getRegistration() is a stand-in extra for a test to read.
 */
public class Intercom {

    private static Intercom client;

    private Activity resumedActivity;
    private Registration registration;

    private Intercom(Application application) {
        // The conversation list opens over whichever activity is in front.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The keys identify the app to the Intercom server, which the stand-in does not have. */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(application);
    }

    public static synchronized Intercom client() {
        return client;
    }

    /** Message previews come from the server, so the stand-in shows none wherever they go. */
    public void setPreviewPosition(IntercomPreviewPosition previewPosition) {
    }

    /** The id and icon would serve Intercom's push notifications, which never come. */
    public void setupGCM(String registrationId, int notificationIcon) {
    }

    /** Opens the conversation an Intercom push points to; the stand-in sends no pushes. */
    public void openGCMMessage(Intent intent) {
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void reset() {
        registration = null;
    }

    public void displayConversationsList() {
        if (resumedActivity == null) {
            return;
        }
        new AlertDialog.Builder(resumedActivity)
                .setTitle("Conversations")
                .setMessage(registration == null ? "No user registered." : "No conversations yet.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Stand-in extra: the user last registered, null after reset(). */
    public Registration getRegistration() {
        return registration;
    }
}
