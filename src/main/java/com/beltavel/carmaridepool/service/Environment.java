/*
 * Resolves one named deployment environment to its server endpoints and keys, read from the
 * application's manifest meta-data. The constructor first injects the context, rejects any name
 * outside the five supported ones, then reads per-environment keys built from the name and picks
 * development or production service keys by group, failing fast when a required value is missing.
 * The static helpers choose which name to use: an instrumentation file or a string resource
 * supplies the default, and a stored preference overrides it.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.beltavel.carmaridepool.CarmaRidePoolApp;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.util.StringUtils;

import javax.inject.Inject;

public class Environment {

	@Inject
	Context context;
	
	private final String environment;
	public String getEnvironment(){return environment;}
	
	private final String serverEndpoint;
	public String getServerEndpoint(){return serverEndpoint;}

	private final String loginRedirect;
	public String getLoginRedirect(){return loginRedirect;}

	private final String clientSecret;
	public String getClientSecret(){return clientSecret;}
	
	private final String logServerURL;
	public String getLogServerURL(){return logServerURL;}

	private final String stripeKey;
	public String getStripeKey(){return stripeKey;}

	private final String denaliServerEndpoint;
	public String getDenaliServerEndpoint(){return denaliServerEndpoint;}

    private final String intercomApiKey;
    public String getIntercomApiKey(){return intercomApiKey;}

    private final String intercomAppId;
    public String getIntercomAppId(){return intercomAppId;}

    /**
     * Null, or any name outside dev, qa, ci, passive and prod, is unsupported; matching is
     * case-sensitive, so Dev is rejected.
     */
    public static boolean isSupportedEnvironment(String environment) {
        if (environment != null) {
            if (environment.equals("dev") ||
                    environment.equals("qa") ||
                    environment.equals("ci") ||
                    environment.equals("passive") ||
                    environment.equals("prod")) {
                return true;
            }
        }

        return false;
    }
    public Environment(String environment) {
        // Injection runs first because the meta-data lookup below needs the injected context.
        IOCProvider.getInstance().inject(this);

        if (!Environment.isSupportedEnvironment(environment)) {
            throw new RuntimeException("Unsupported Environment: " + environment);
        }

		this.environment = environment;

		ApplicationInfo appInfo;
		try {
			if (context != null) {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					// The package name is taken from the application class's Java package, and
					// without GET_META_DATA the metaData bundle is not filled in.
					appInfo = packageManager.getApplicationInfo(CarmaRidePoolApp.class.getPackage().getName(), PackageManager.GET_META_DATA);
					if (appInfo == null) {
						throw new RuntimeException("No Application Info");
					}
				} else {
					throw new RuntimeException("No Package Manager");
				}
			} else {
				throw new RuntimeException("No Application Context");
			}
		}catch(PackageManager.NameNotFoundException e){
			throw new RuntimeException(e);
		}
		Bundle meta = appInfo.metaData;
		// Keys are built from the name; for example qa reads environment.qa.endpoint and
		// environment.qa.denali.endpoint.
		serverEndpoint = meta.getString("environment." + environment + ".endpoint");
		loginRedirect = meta.getString("environment."+environment+".redirect");
		clientSecret = meta.getString("environment."+environment+".secret");
		logServerURL = meta.getString("environment." + environment + ".logserver");
		denaliServerEndpoint = meta.getString("environment." + environment + ".denali.endpoint");

		// dev, qa and ci share the development keys, while passive and prod share the production
		// ones.
		if(environment.equals("dev") || environment.equals("qa") || environment.equals("ci") ) {
			stripeKey = meta.getString("stripe.private.key.dev");
            intercomApiKey = meta.getString("intercom.dev.api.key");
            intercomAppId = meta.getString("intercom.dev.appid");
		}else{
			stripeKey = meta.getString("stripe.private.key.prod");
            intercomApiKey = meta.getString("intercom.prod.api.key");
            intercomAppId = meta.getString("intercom.prod.appid");
		}
		
		// Seven values are checked, and a null or empty one among them fails construction with the
		// environment named in the message.
		if(!stringOK(serverEndpoint) ||
		   !stringOK(logServerURL)   ||
		   !stringOK(loginRedirect)  ||
		   !stringOK(clientSecret)   ||
		   !stringOK(stripeKey)      ||
		   !stringOK(denaliServerEndpoint)  ||
            !stringOK(intercomApiKey))
			throw new RuntimeException("Environment "+environment+" is not configured");
	}
	
	private boolean stringOK(String s){
		return s != null && !s.isEmpty();
	}
	
	/**
	 * Each is-check compares the stored name exactly, and qa has no check of its own.
	 */
	public boolean isDev() {
		return environment != null && environment.equals("dev");
	}
	
	public boolean isCI() {
		return environment != null && environment.equals("ci");
	}
	
	public boolean isPassive() {
		return environment != null && environment.equals("passive");
	}
	
	public boolean isProd() {
		return environment != null && environment.equals("prod");
	}

	public static String getDefaultEnvironment(Context context) {
        InstrumentationService instrumentationService = IOCProvider.getInstance().get(InstrumentationService.class);
		// The instrumentation file's value wins when it is non-empty, otherwise the string
		// resource applies; an unsupported result, such as a typo in either source, falls back to
		// dev.
		String environment = StringUtils.defaultIfNullOrEmpty(instrumentationService.getEnvironment(),
                context.getString(R.string.default_environment));
        if (!Environment.isSupportedEnvironment(environment)) {
            environment = "dev";
        }

        return environment;
	}

    public static String getPreferredEnvironment(Context context) {
		String defaultEnv = getDefaultEnvironment(context);

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A choice stored under this key overrides the default, which applies only when nothing is
		// stored.
		return mPrefs.getString("PREFERRED_ENVIRONMENT", defaultEnv);
    }

}
