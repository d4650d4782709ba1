package com.beltavel.carmaridepool.model;

import java.io.Serializable;

/**
 * A vehicle serving a corridor. number is the fleet number of the in-car unit; 0 or less means
 * none.
 */
public class Vehicle implements Serializable {
    private int number;
    private String make;
    private String model;
    private String description;
    private String imageUrl1;

    public int getNumber() {
        return number;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }
}
