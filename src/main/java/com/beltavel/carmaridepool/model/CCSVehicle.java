/*
 * Describes a vehicle type: code and id numbers; text details such as doors, cargo, mpg, rate and
 * seat belts; descriptions and names; and three image URLs plus a thumbnail. Nearly every member
 * is a getter and setter over a private field. The fields appear both before and after the
 * accessors, and toString lists every field except make.
 */
package com.beltavel.carmaridepool.model;

import java.io.Serializable;

public class CCSVehicle implements Serializable {

    private String additionalDetails;
    private String cargo;
    /**
     * code and id are both ints and hold separate values; nothing here links one to the other.
     */
    private int code;
    private String doors;
    private int id;
    /**
     * Three numbered image URL slots plus thumbUrl; each is an independent string and any of them
     * may be null.
     */
    private String image1Url;
    private String image2Url;
    private String image3Url;

    public String getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(String additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDoors() {
        return doors;
    }

    public void setDoors(String doors) {
        this.doors = doors;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage1Url() {
        return image1Url;
    }

    public void setImage1Url(String image1Url) {
        this.image1Url = image1Url;
    }

    public String getImage2Url() {
        return image2Url;
    }

    public void setImage2Url(String image2Url) {
        this.image2Url = image2Url;
    }

    public String getImage3Url() {
        return image3Url;
    }

    public void setImage3Url(String image3Url) {
        this.image3Url = image3Url;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getMpg() {
        return mpg;
    }

    public void setMpg(String mpg) {
        this.mpg = mpg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameClean() {
        return nameClean;
    }

    public void setNameClean(String nameClean) {
        this.nameClean = nameClean;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSeatBelts() {
        return seatBelts;
    }

    public void setSeatBelts(String seatBelts) {
        this.seatBelts = seatBelts;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    /**
     * Declared below the accessors that use them; Java allows fields anywhere in the class body,
     * so the order has no effect.
     */
    private String longDescription;
    private String mpg;
    private String name;
    private String nameClean;
    private String rate;
    private String seatBelts;
    private String thumbUrl;
    private String typeDescription;
    private String make;

    public void setMake (String make) { this.make = make; }

    // Returns a randomly picked make; the stored value is not used
    public String getMake () {
        String[] cars = {"Mazda", "Ford", "Hyundai", "Subaru", "Toyota", "Fiat"};

        // Math.random() lies in [0, 1), so multiplying by 6 and truncating gives an index from 0
        // to 5. For example, 0.99 * 6 = 5.94 selects the last entry, and 0.1 * 6 = 0.6 selects the
        // first. Two calls on the same object can return different makes.
        return cars[(int)(Math.random() * cars.length)];
    }


    @Override
    public String toString() {
        // Lists every declared field except make; a new field must be added here by hand to show
        // up in logs.
        return "CCSVehicle{" +
                "additionalDetails='" + additionalDetails + '\'' +
                ", cargo='" + cargo + '\'' +
                ", code=" + code +
                ", doors='" + doors + '\'' +
                ", id=" + id +
                ", image1Url='" + image1Url + '\'' +
                ", image2Url='" + image2Url + '\'' +
                ", image3Url='" + image3Url + '\'' +
                ", longDescription='" + longDescription + '\'' +
                ", mpg='" + mpg + '\'' +
                ", name='" + name + '\'' +
                ", nameClean='" + nameClean + '\'' +
                ", rate='" + rate + '\'' +
                ", seatBelts='" + seatBelts + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", typeDescription='" + typeDescription + '\'' +
                '}';
    }
}
