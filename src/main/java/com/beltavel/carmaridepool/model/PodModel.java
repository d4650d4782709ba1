package com.beltavel.carmaridepool.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A car share location: its code, position, display address, and the vehicle types parked there (type
 * id to number of vehicles).
 */
public class PodModel implements Serializable {

    public static class AddressDisplay implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    private long podCode;
    private double lat;
    private double lon;
    private AddressDisplay addressDisplay;
    private Map<Long, Integer> vehicleTypes;

    public long getPodCode() {
        return podCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public AddressDisplay getAddressDisplay() {
        return addressDisplay;
    }

    public Map<Long, Integer> getVehicleTypes() {
        return vehicleTypes;
    }
}
