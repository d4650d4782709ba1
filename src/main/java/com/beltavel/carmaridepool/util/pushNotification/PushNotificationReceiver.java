package com.beltavel.carmaridepool.util.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the GCM messages the manifest routes here and hands their extras to
 * PushNotificationHandler.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new PushNotificationHandler().handlePushNotification(intent.getExtras());
	}
}
