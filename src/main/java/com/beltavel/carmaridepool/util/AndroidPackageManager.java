package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.content.pm.PackageManager;

/*
 * Wraps queries to the android PackageManager service.
 */
public class AndroidPackageManager {

	/**
	 * uri is passed to getPackageInfo as a package name. Only NameNotFoundException yields false;
	 * any other exception propagates.
	 */
	public static boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
}
