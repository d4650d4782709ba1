/*
 * Static helpers for reading the build version from manifest meta-data, showing mandatory or
 * optional update prompts, and opening the app's store page. A nested model stores when the
 * optional prompt was last shown.
 */
package com.beltavel.carmaridepool.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.beltavel.carmaridepool.CarmaRidePoolApp;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.persist.Model;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;

// Utility functions for the app
public class AppUtils {

	public static String getBuildVersion(Context context) {
        try {
            if (context == null) {
                throw new RuntimeException("No Application Context");
            }

            PackageManager pm = context.getPackageManager();

            if (pm == null) {
                throw new RuntimeException("No Package Manager");
            }

            // The package comes from CarmaRidePoolApp's class rather than from the context, so the
            // lookup does not depend on which context is passed.
            String packageName = CarmaRidePoolApp.class.getPackage().getName();
            Bundle metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            
            // The meta-data value may be stored as a string or as a number; when no string is
            // found, Bundle.getInt returns the number, or 0 if the key is missing.
            return metaData.getString("carma.build.version") == null
            		? Integer.toString(metaData.getInt("carma.build.version"))
                    : metaData.getString("carma.build.version");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is turned into an unchecked exception, so callers get either a
            // version or a throw.
            throw new RuntimeException(e);
        }
	}
	
	public static boolean checkNewVersionAvailable(final Activity activity, Dao usersDao, UsersService usersService) {
        // Returns true only for a mandatory update, so the caller can stop its normal flow; the
        // optional branch returns false even after showing its dialog.
        if (usersService.isUpdateMandatory(activity)) {
        	new OkCancelDialog(
        		activity, 
        		activity.getString(R.string.update_available_title),
        		activity.getString(R.string.update_available_body), 
        		activity.getString(R.string.get_update_button),
        		new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
			        	// The store opens on any dismissal of the mandatory dialog, so the user
			        	// can't close it without being sent to the update.
			        	openPlayStore(activity);
					}
        		}
        	).show();
            return true;
        } else if (usersService.isUpdateOptional(activity)) {
        	// The optional prompt is rate-limited by the users service, and the display is
        	// recorded before the dialog is shown.
        	if (!usersService.shouldDisplayUpdatePopup()) {
        		return false;
        	}

			usersService.saveOptionalUpdatePopupDisplayed();

        	new OkCancelDialog(
    			activity, 
        		activity.getString(R.string.update_available_title),
        		activity.getString(R.string.update_available_body), 
        		activity.getString(R.string.get_update_button), 
        		activity.getString(R.string.not_now_button), 
        		new DialogInterface.OnClickListener() {
        		    @Override
        		    public void onClick(DialogInterface dialog, int which) {
        		    	// Only the positive button opens the store; the not-now button has a null
        		    	// listener and just closes the dialog.
        		    	openPlayStore(activity);
        		    }
        		},
        		null
        	).show();
        	return false;
        }
        return false;
	}
	
	public static void openPlayStore(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
        	// The market scheme is tried first; if no app can handle it, the same details page is
        	// opened through the web store address.
        	activity.startActivity(
    			new Intent(
					Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=" + appPackageName)
				)
			);
        } catch (ActivityNotFoundException anfe) {
        	activity.startActivity(
    			new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
				)
			);
        }
	}
	
	/**
	 * Because getId returns a fixed id, only one record of this type exists, and its timestamp is
	 * set when the object is created.
	 */
	public static class LastOptionalUpdatedPopupTimestamp implements Model {

		private long timestamp = System.currentTimeMillis();
		
		@Override
		public String getId() {
			return "<SINGLETON_INSTANCE>";
		}
		
		public boolean moreThan24hSinceLastTime() {
			// 86400000 ms is 24 × 60 × 60 × 1000; for example, a timestamp saved 25 hours ago is
			// below now minus 24 hours, so the method returns true.
			return timestamp < (System.currentTimeMillis() - 86400000L);
		}
	}
	
}
