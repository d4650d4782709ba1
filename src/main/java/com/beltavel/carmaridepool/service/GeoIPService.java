/*
 * Requests a GeoIP record through the injected Retrofit adapter and returns it as an RxJava
 * observable.
 */
package com.beltavel.carmaridepool.service;

import com.beltavel.carmaridepool.carmaapi.GeoIPAPI;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.GeoIP;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;

import rx.Observable;

public class GeoIPService {
	
	private static final Logger log = LoggerFactory.getLogger(BookingService.class);

	@Inject
	RestAdapter restAdapter;

	public GeoIPService(){
		IOCProvider.getInstance().inject(this);
	}
	
	public Observable<GeoIP> getGeoIP(String apiKey){
		GeoIPAPI geoAPI = restAdapter.create(GeoIPAPI.class);
		Map<String, Object> params = new HashMap<>();
		// The key travels as the api_key parameter, and a new API proxy is built on each call.
		params.put("api_key", apiKey);
		return geoAPI.getGeoIP(params);
	}
}
