/*
 * Starts the app's login task with LinkedIn credentials, and fetches the member profile from the
 * LinkedIn API as an observable.
 */
package com.beltavel.carmaridepool.service;

import android.view.View;

import com.beltavel.carmaridepool.CarmaActivityLifecycle;
import com.beltavel.carmaridepool.carmaapi.APICallback;
import com.beltavel.carmaridepool.carmaapi.CarmaLoginWithLinkedInTask;
import com.beltavel.carmaridepool.carmaapi.LinkedInAPI;
import com.beltavel.carmaridepool.rest.CarmaRESTClassFactory;
import com.google.gson.JsonObject;
import com.linkedin.platform.AccessToken;

import retrofit.RestAdapter;

import rx.Observable;

public class LinkedInService {
	
	/**
	 * The two overloads differ only in the credential handed to the task: an access token here,
	 * and an authorization code string below.
	 */
	public void authorizeWithLinkedIn(AccessToken liat, CarmaActivityLifecycle activity, View mainwindow, APICallback callbacks){
		new CarmaLoginWithLinkedInTask(activity, liat, mainwindow, callbacks).execute();
	}
	
	public void authorizeWithLinkedIn(String liCode, CarmaActivityLifecycle activity, View mainwindow, APICallback callbacks){
		new CarmaLoginWithLinkedInTask(activity, liCode, mainwindow, callbacks).execute();
	}
	
	public Observable<JsonObject> getUserProfileData(AccessToken liAccessToken, boolean linkedInAppIsInstalled){
		// The token value is sent with a Bearer prefix.
		String token = "Bearer "+liAccessToken.getValue();
		// A fresh unauthenticated adapter is built on each call, so no stored app login is
		// attached.
		RestAdapter restAdapter = new CarmaRESTClassFactory().getNewUnauthenticatedRestAdapter("https://api.linkedin.com");
		LinkedInAPI linkedIn = restAdapter.create(LinkedInAPI.class);
		// With the LinkedIn app installed, the profile call passes an extra msdk argument;
		// otherwise the one-argument form is used.
		if(linkedInAppIsInstalled){
			return linkedIn.getUserProfile(token,"msdk");
		}else{
			return linkedIn.getUserProfile(token);
		}
	}
}
