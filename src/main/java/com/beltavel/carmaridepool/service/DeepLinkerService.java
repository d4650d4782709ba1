/*
 * Static helpers that hand URLs and mail addresses to other apps through implicit intents; the
 * social-page and support helpers are fixed-argument wrappers over the two general methods.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltavel.carmaridepool.R;

public class DeepLinkerService {

    public static void openUrlInExternalBrowser(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL string is parsed as given, and any installed app that handles VIEW for its
        // scheme may open it; when no app does, startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openSendEmailActivity(Context context, String emailIds, String subject) {
        // SENDTO with a mailto URI limits the choice to mail apps, and the addresses string
        // becomes the URI's scheme-specific part.
        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", emailIds, null));
        // A null or empty subject leaves the extra unset rather than sending a blank subject.
        if (subject != null && !subject.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_chooser)));
    }

    public static void openCarmaOnTwitter(Context context)
    {
        openUrlInExternalBrowser(context, "https://twitter.com/ExampleTeam");
    }

    public static void openCarmaOnFacebook(Context context)
    {
        openUrlInExternalBrowser(context, "https://www.facebook.com/ExamplePage");
    }

    public static void openSendCarmaSupportEmailActivity(Context context, String subject) {
        openSendEmailActivity(context, "support@company.example", subject);
    }

}
