package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.UsersService;

public class Share {

    /**
     * Generic signature for email with user first name, last name and email
     */
    public static String getUserSignatureForEmail(Context context, UsersService usersService) {
        String userSignature;
        try {
            // A DaoException yields an empty signature instead of failing the caller.
            User userData = usersService.getCurrentUser();
            userSignature = context.getString(R.string.user_signature_email,
                    userData.getFirstName(), userData.getLastName(), userData.getEmail());
        } catch (DaoException e) {
            ErrorHandler.logError("[Share] - getUSerSignatureForEmail(), error loading user data", e);
            userSignature = "";
        }
        return userSignature;
    }

    /**
     * Open default email client and offer the possibility to click on an application to do a share intent
     *
     * @param activity - the activity instance used to start the intent
     * @param subject  - email subject
     * @param message  - email body
     */
    public static void open(Activity activity, String subject, String message) {
        // Defaults to a single fixed recipient and the message/rfc822 type, which targets apps
        // that handle email.
        open(activity, subject, message, new String[] {"team@mail.example"},"message/rfc822");
    }

    /**
     * Open email and share intent
     *
     * @param activity - the activity instance used to start the intent
     * @param subject  - email subject
     * @param message  - email body
     */
    public static void open(Activity activity, String subject, String message, String[] recipients, String mimeType) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(mimeType);

        // A null recipients array leaves EXTRA_EMAIL unset, so the target app starts with no
        // addresses.
        if (recipients != null) {
            sharingIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // The chooser lists every app that accepts this intent. ActivityNotFoundException is
            // reported to the user as having no email client.
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.send_email_title)));
        } catch (ActivityNotFoundException e) {
            ErrorHandler.handleError(activity, activity.getString(R.string.no_email_client));
        }
    }

    /**
     * Initialize a dialing intent
     *
     * @param activity    - the activity instance used to start the intent
     * @param phoneNumber - the phone number to dial
     */
    public static void dial(Activity activity, String phoneNumber) {
        // phoneNumber must be non-null. ACTION_DIAL only fills in the dialer and does not place
        // the call.
        String uriPhone = "tel:" + phoneNumber.trim();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriPhone));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on this device handles dialing, so there is nothing to open.
        }
    }
}
