/*
 * Exposes pod search, vehicle type details, login and reservation as RxJava observables. The
 * constructor injects the context and both adapters, and every method builds a new API proxy from
 * one adapter on each call. Reserving chains two requests, and the second is built from the answer
 * to the first.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;

import com.beltavel.carmaridepool.carmaapi.DenaliAPI;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.CCSBooking;
import com.beltavel.carmaridepool.model.CCSHoldReservation;
import com.beltavel.carmaridepool.model.CCSLoginResponse;
import com.beltavel.carmaridepool.model.CCSVehicle;
import com.beltavel.carmaridepool.model.CCSVehicleList;
import com.beltavel.carmaridepool.model.PodList;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.RestAdapter;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds Denali API calls from two named adapters: the JSON one for pod and vehicle queries, the
 * form one for login and reservations.
 */
public class DenaliService {
	
	@Inject
	Context context;
	@Inject @Named("DENALIJSON")
	RestAdapter restAdapterJson;
	@Inject @Named("DENALIFORM")
	RestAdapter restAdapterForm;

	public DenaliService(){
		// Injection has to happen here, before any method runs, because the adapters are null
		// until then.
		IOCProvider.getInstance().inject(this);
	}

	public Observable<PodList> getPodLocations(LatLng ll){
        DenaliAPI denali = restAdapterJson.create(DenaliAPI.class);
        Map<String, Object> params = new HashMap<>();
        params.put("bindVehicleTypes", true);
        params.put("includeExtraInfo", true);
        // The point is sent as two plain numbers; for example (47.6, -122.3) becomes targetLat
        // 47.6 and targetLon -122.3.
        params.put("targetLat",ll.latitude);
        params.put("targetLon",ll.longitude);
        return denali.getPodLocations(params);
    }
	
	public Observable<CCSVehicleList> getVehicleInfo(String vehicleTypeIds){
		DenaliAPI denali = restAdapterJson.create(DenaliAPI.class);
		Map<String, Object> params = new HashMap<>();
		// The ids go through as one string value, unsplit.
		params.put("vehicleTypeIds", vehicleTypeIds);
		return denali.getVehiclesTypeInfo(params)
				.map(new Func1<JsonObject, CCSVehicleList>() {
					@Override
					public CCSVehicleList call(JsonObject jsonObject) {
						// The response is expected to hold a vehicleTypeMap object whose default
						// entry is a JSON array of vehicles; the TypeToken supplies the generic
						// List type that Gson cannot read from a plain class literal.
						JsonObject vehicleTypeMap = jsonObject.getAsJsonObject("vehicleTypeMap");
						Type CCSVehicleListType = new TypeToken<List<CCSVehicle>>(){}.getType();
						Gson gson = new GsonBuilder().create();
						List<CCSVehicle> vehicles = gson.fromJson(vehicleTypeMap.get("default"),CCSVehicleListType);
						return new CCSVehicleList(vehicles);
					}
				});
	}

	public Observable<CCSLoginResponse> loginUser(String username, String password){
		DenaliAPI denali = restAdapterForm.create(DenaliAPI.class);
		return denali.loginUser(username,password);
	}

	/**
	 * Holds a car of the vehicle type at the pod from pickup to dropoff (device time zone), then
	 * updates the held reservation by its confirmation code, which answers with the reservation
	 * and its pod and vehicle type.
	 */
	public Observable<CCSBooking> reserveVehicle(final int vehicleTypeId, long pickup, long dropoff, long membershipId, final long podCode){
		// Final so the flatMap callback can reuse the same proxy for the second request.
		final DenaliAPI denali = restAdapterForm.create(DenaliAPI.class);
		// Pickup and dropoff are epoch milliseconds rendered as 24-hour local date-time text, so
		// 15:30 stays 15:30 rather than 3:30.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return denali.holdReservation(vehicleTypeId, sdf.format(pickup), sdf.format(dropoff), membershipId, podCode, false, false)
				.flatMap(new Func1<CCSHoldReservation, Observable<CCSBooking>>() {
					@Override
					public Observable<CCSBooking> call(CCSHoldReservation hold) {
						CCSHoldReservation.ReservationResultDisplay held = hold.getReservationResultDisplay();
						// The update takes pickup, duration and membership from the hold's answer
						// rather than from the caller's arguments, so it carries what the server
						// actually held; flatMap then emits the update's booking in place of the
						// hold.
						return denali.updateReservation(vehicleTypeId, held.getPickup(), held.getDurationMinutes(),
								hold.getMembershipId(), podCode, held.getConfirmationCode());
					}
				});
	}

}
