/*
 * Reads corridors and their trips from the server through a corridor client built from the
 * injected RestAdapter. Each method assembles a fresh query map that fixes the client id and lists
 * which corridor, vehicle, trip or booking fields the server should return. The map is then passed
 * as query parameters to one client call, and the resulting Observable is returned without being
 * subscribed.
 */
package com.beltavel.carmaridepool.service;

import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.CorridorAPI;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorList;
import com.beltavel.carmaridepool.model.CorridorTripList;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RestAdapter;

import rx.Observable;

public class CorridorService {

  @Inject RestAdapter restAdapter;

  public CorridorService() {
    IOCProvider.getInstance().inject(this);
  }

  public Observable<CorridorList> getCorridors (boolean includeInactive) {
    Map<String, Object> requestParams = new HashMap<String, Object>();
    // Every request in this class sends the same client_id value.
    requestParams.put("client_id", "carma-bolt");
    requestParams.put("corridorFields", "LOCATIONS,LOCATION_ADDRESSES,NAME,LOCATION_ALIASES,NUM_TRIPS,REVERSE_CORRIDOR_ID,ENABLED,BOOKING_CUTOFF_RULE");
    requestParams.put("vehicleFields", "MAKE_MODEL,NUMBER,CAPACITY,IMAGES,DESCRIPTION");
    // The boolean is boxed into the map as a Boolean and goes out alongside the string parameters.
    requestParams.put("includeInactive", includeInactive);

    CorridorAPI corridorAPI = CarmaAPI.createCorridorAPI(restAdapter);
    return corridorAPI.getCorridors(requestParams);

  }


  /**
   * Default trip query parameters are overridden by the given request parameters.
   */
  public Observable<CorridorTripList> getCorridorTrips (Corridor corridor, Map<String, Object> requestParams) {

    Map<String, Object> defaultRequestParams = new HashMap<String, Object>();
    defaultRequestParams.put("client_id", "carma-bolt");
    defaultRequestParams.put("tripFields", "EFFECTIVE_TIME,VEHICLE,AVAILABLE_SEATS,PRICE,LOCATION_ADDRESSES,LOCATION_ALIASES,ALL_BOOKINGS,CONFIRMATION,SCHEDULE");
    defaultRequestParams.put("vehicleFields", "MAKE_MODEL,NUMBER,CAPACITY,IMAGES,DESCRIPTION");
    defaultRequestParams.put("bookingFields", "USER,ROLE");

    // putAll runs after the defaults, so any key the caller supplies replaces the default. For
    // example, a caller map holding tripFields=PRICE makes the request ask only for PRICE while
    // keeping the other defaults. requestParams must not be null, since HashMap.putAll throws on
    // null.
    defaultRequestParams.putAll(requestParams);

    CorridorAPI corridorAPI = CarmaAPI.createCorridorAPI(restAdapter);
    return corridorAPI.getTripsForCorridor (corridor.getId(), defaultRequestParams);

  }


  public Observable<Corridor> getCorridor (int corridorId) {
    Map<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("client_id", "carma-bolt");
    requestParams.put("corridorFields", "LOCATIONS,LOCATION_ADDRESSES,NAME,LOCATION_ALIASES,NUM_TRIPS,REVERSE_CORRIDOR_ID,ENABLED,BOOKING_CUTOFF_RULE");
    requestParams.put("vehicleFields", "MAKE_MODEL,NUMBER,CAPACITY,IMAGES,DESCRIPTION");

    CorridorAPI corridorAPI = CarmaAPI.createCorridorAPI(restAdapter);
    return corridorAPI.getCorridor (corridorId, requestParams);

  }


  /**
   * Same endpoint as getCorridor, but it asks for a different corridor field set (vehicles,
   * contact details, schedule, images, description) and leaves out locations and booking cutoff.
   */
  public Observable<Corridor> getCorridorInformation (int corridorId) {
    Map<String, Object> requestParams = new HashMap<String, Object>();
    requestParams.put("client_id", "carma-bolt");
    requestParams.put("corridorFields", "REPRESENTATIVE_VEHICLES,CONTACT_DETAILS,SCHEDULE,IMAGES,NAME,LOCATION_ALIASES,DESCRIPTION");
    requestParams.put("vehicleFields", "MAKE_MODEL,NUMBER,CAPACITY,IMAGES,DESCRIPTION");

    CorridorAPI corridorAPI = CarmaAPI.createCorridorAPI(restAdapter);

    //Request the corridor async and emit it when completed
    return corridorAPI.getCorridor (corridorId, requestParams);
  }

}
