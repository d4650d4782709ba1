/*
 * Plain holder for a commute's origin and destination, each stored as a longitude, a latitude and
 * an address text; it has no logic beyond field access.
 */
package com.beltavel.carmaridepool.model;

public class Commute {
    /**
     * Package-private, so classes in this package can read and write the coordinates without the
     * accessors.
     */
    double originLon;
    double originLat;
    String originAddress;

    double destinationLon;
    double destinationLat;
    String destinationAddress;

    public double getOriginLon() {
        return originLon;
    }

    public void setOriginLon(double originLon) {
        this.originLon = originLon;
    }

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    /**
     * Arguments run longitude before latitude for each end, the reverse of LatLng's order. Because
     * both are doubles, swapping them compiles but stores each coordinate in the wrong field.
     */
    public Commute(double originLon, double originLat, String originAddress, double destinationLon, double destinationLat, String destinationAddress) {
        this.originLon = originLon;
        this.originLat = originLat;
        this.originAddress = originAddress;
        this.destinationLon = destinationLon;
        this.destinationLat = destinationLat;
        this.destinationAddress = destinationAddress;
    }

}
