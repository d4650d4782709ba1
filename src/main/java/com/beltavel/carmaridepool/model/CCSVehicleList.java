/*
 * Wraps a list of CCSVehicle; the constructor and setter keep the passed list itself, and toString
 * defers to the list, which prints each vehicle's toString.
 */
package com.beltavel.carmaridepool.model;

import java.util.List;

public class CCSVehicleList {
    private List<CCSVehicle> ccsVehicleList;

    public List<CCSVehicle> getCcsVehicleList() {
        return ccsVehicleList;
    }

    public void setCcsVehicleList(List<CCSVehicle> ccsVehicleList) {
        this.ccsVehicleList = ccsVehicleList;
    }

    public CCSVehicleList(List<CCSVehicle> ccsVehicleList) {
        this.ccsVehicleList = ccsVehicleList;
    }

    @Override
    public String toString() {
        return "CCSVehicleList{" +
                "ccsVehicleList=" + ccsVehicleList +
                '}';
    }
}
