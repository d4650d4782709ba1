package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.content.pm.PackageManager;

/*
 * Wraps queries to the android PackageManager service.
 */
public class AndroidPackageManager {

	/**
	 * packageName is passed to getPackageInfo. Only NameNotFoundException yields false;
	 * any other exception propagates.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
}
