/*
 * Reacts to an incoming push payload in a Bundle. If the payload has "text", it shows a status-bar
 * notification. It then decodes the "t" entry into a PushNotificationType. For the license-OK
 * type, it marks the cached current user as a verified driver and asks a registered HomeActivity
 * to re-check license status on its UI thread. The static homeActivity is shared by all instances,
 * and every read or write of it holds the class lock.
 */
package com.beltavel.carmaridepool.util.pushNotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.DriverLicense;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.StatusBarNotification;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import javax.inject.Inject;

public class PushNotificationHandler {
	private static HomeActivity homeActivity = null;
	
	@Inject Context context;
	@Inject UsersService usersService;
	@Inject Analytics analytics;

	/**
	 * Pass null to unregister; the same class lock guards every read of the field.
	 */
	public static void setHomeActivity(HomeActivity homeActivity) {
		synchronized (PushNotificationHandler.class) {
			PushNotificationHandler.homeActivity = homeActivity;
		}
	}

	public PushNotificationHandler() {
		// Fields are injected here, so an instance is usable right after construction.
		IOCProvider.getInstance().inject(this);
	}

	public void handlePushNotification(final Bundle extras) {
		String notificationMessage = extras.containsKey("text") ? extras.getString("text") : null;
		
		// If a notification message exists, send it
		if(notificationMessage != null) {
			sendNotification(notificationMessage);
		}
		
		String pnTypeString = extras.getString("t");
		PushNotificationType pnType = null;
		if(pnTypeString != null) {
			try {
				// Both bad Base64 and non-numeric decoded text surface as
				// IllegalArgumentException, since NumberFormatException extends it; an unknown id
				// yields null and is ignored.
				pnType = PushNotificationType.parse(pnTypeString);
			}
			catch(IllegalArgumentException e) {
				ErrorHandler.logError("[PushNotificationHandler] - handlePushNotification(), error parsing notification type", e);
			}
		}
		
		if(pnType != null){
			switch(pnType) {
				case BOLT_LICENSE_CHECK_OK:
					try {
						User us = usersService.getCurrentUser();
						
						if(us != null)
						{
							us.setVerifiedDriver(true);
							DriverLicense dl = us.getDriverLicense();
							
							// A license object is created when missing so the OK status can still
							// be recorded on the user.
							if(dl == null)
								dl = new DriverLicense();
							
							dl.setLicenseCheckStatus("OK");
							us.setDriverLicense(dl);
							usersService.updateCachedUser(us);
						}
					}
					catch(DaoException e) {
						ErrorHandler.logError("[PushNotificationHandler] - handlePushNotification(), error updating cached user", e);
					}
					
					// This runs even when there is no current user or the cache update failed.
					usersService.setDisplayDriverLicenseVerified(true);
					synchronized(PushNotificationHandler.class) {
						if(homeActivity != null) {
							homeActivity.runOnUiThread(new Runnable() {
								public void run() {
									// The activity is checked again inside the Runnable because it
									// may be unregistered between posting and running.
									synchronized(PushNotificationHandler.class) {
										if(homeActivity != null) {
											homeActivity.checkDriverLicenseStatus();
										}
									}
								}
							});
						}
					}
					
					break;
				default:
					break;
			}
		}
	}
	
	public void sendNotification(String msg) {
		// Tapping the notification opens HomeActivity.
		PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), 0);
		
		StatusBarNotification.createNotification(
				context,
				context.getString(R.string.app_name),
				msg,
				msg,
				true,
				intent,
				1
		);
	}
}
