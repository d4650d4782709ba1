/*
 * Shows build details on a preferences screen. onCreate injects the context and loads the
 * settings_tools preferences. populateBuildVersion then reads build metadata from the application
 * manifest and the version name and code from the package info. It writes each value into the
 * summary of a preference found by key, and rethrows any lookup failure as a RuntimeException.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.beltavel.carmaridepool.ioc.IOCProvider;

import javax.inject.Inject;

/**
 * An activity that allows the user to view Build info
 */
public class ToolsActivity extends PreferenceActivity {
    @Inject Context context;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before populateBuildVersion, which reads the
        // injected context.
        IOCProvider.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Must load before populateBuildVersion, because findPreference needs these keys to exist.
        addPreferencesFromResource(R.xml.settings_tools);

        this.populateBuildVersion();
    }

    private void populateBuildVersion() {
        ApplicationInfo ai;
        try {
            if (this.context == null) {
                throw new RuntimeException("No Application Context");
            }
            PackageManager pm = this.context.getPackageManager();
            if (pm == null) {
                throw new RuntimeException("No Package Manager");
            }
            // Looks up the app by the Java package name of CarmaRidePoolApp, with GET_META_DATA so
            // that metaData is filled.
            ai = pm.getApplicationInfo(CarmaRidePoolApp.class.getPackage().getName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        Bundle bundle = ai.metaData;
        String buildVersion;
        // Android stores a manifest meta-data value that parses as an integer as an Integer, so
        // getString returns null and getInt reads it instead; a value of 42 becomes "42". A
        // missing key gives getInt's default of 0.
        if (bundle.getString("carma.build.version") == null) {
            buildVersion = Integer.toString(bundle.getInt("carma.build.version"));
        } else {
            buildVersion = bundle.getString("carma.build.version");
        }
        String buildRepository = bundle.getString("carma.build.repository");
        String buildBranch = bundle.getString("carma.build.branch");
        String buildNumber;
        if (bundle.getString("carma.build.buildnumber") == null) {
            buildNumber = Integer.toString(bundle.getInt("carma.build.buildnumber"));
        } else {
            buildNumber = bundle.getString("carma.build.buildnumber");
        }
        String buildJob = bundle.getString("carma.build.job");
        String appVersion;
        int appVersionCode;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
            appVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The summary shows the version name, the version code in parentheses, then the build
        // version, for example "1.2 (15) - 42".
        this.findPreference("BUILD_VERSION").setSummary( appVersion +
                " (" + appVersionCode + ") - " + buildVersion );
        this.findPreference("BUILD_JOB").setSummary(buildJob);
        this.findPreference("BUILD_NUMBER").setSummary(buildNumber);
        this.findPreference("BUILD_REPOSITORY").setSummary(buildRepository);
        this.findPreference("BUILD_BRANCH").setSummary(buildBranch);
    }
}
