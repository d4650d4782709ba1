/*
 * Posts and cancels status bar notifications through the system NotificationManager. Each
 * notification is keyed by the caller's integer id, so posting again with the same id replaces the
 * earlier notification, and cancelNotification removes it by that id. createNotification builds an
 * alert with the app's small and large icons and the default lights, sound and vibration.
 * createSpinnerNotification builds a plainer entry with a spinner icon and an optional progress
 * bar.
 */
package com.beltavel.carmaridepool.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.beltavel.carmaridepool.R;

public class StatusBarNotification {

    public static void createNotification(Context context, String contentTitle, String contentText, String tickerText, boolean autoCancel, int priority, PendingIntent intent, int id) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_stat_notification_icon)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo))
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setTicker(tickerText)
            .setAutoCancel(autoCancel)
            .setPriority(priority)
            .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // The tap intent is optional; when it is null, the notification gets no content intent.
        if (intent != null) {
            notificationBuilder.setContentIntent(intent);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notificationBuilder.build());
    }

    public static void createNotification(Context context, String contentTitle, String contentText, String tickerText, boolean autoCancel, PendingIntent intent, int id) {
        // Uses PRIORITY_HIGH when the caller gives no priority.
        createNotification(context, contentTitle, contentText, tickerText, autoCancel, NotificationCompat.PRIORITY_HIGH, intent, id);
    }

    public static void createSpinnerNotification(Context context, String contentTitle, String contentText, String tickerText, boolean indeterminate, int id) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.spinner)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(tickerText);

        if (indeterminate) {
            // Passing true makes the bar indeterminate, so the zero max and progress values are
            // ignored. When false, no progress bar is added at all.
            notificationBuilder.setProgress(0, 0, true);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notificationBuilder.build());

    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the same id that was passed when the notification was created.
        manager.cancel(id);
    }
}
