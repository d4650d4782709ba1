package com.beltavel.carmaridepool.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A driver license as entered or scanned, plus the server's check status ("PENDING", "OK", ...).
 * An id of 0 means the server holds no license. The date of birth travels as "yyyy-MM-dd" text.
 */
public class DriverLicense implements Serializable {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private long id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String country;
    private String region;
    private String number;
    private String dateOfBirth;
    private Date licenseExpiry;
    private String licenseCheckStatus;
    private String carmaNote;

    public DriverLicense() {
    }

    /**
     * dateOfBirth and licenseExpiry may be null.
     */
    public DriverLicense(String firstName, String middleName, String lastName, String country, String region,
                         String number, Date dateOfBirth, Date licenseExpiry) {
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.country = country;
        this.region = region;
        this.number = number;
        this.dateOfBirth = dateOfBirth != null ? new SimpleDateFormat(DATE_FORMAT).format(dateOfBirth) : null;
        this.licenseExpiry = licenseExpiry;
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRegion() {
        return region;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Null when no date of birth is set or its text does not parse.
     */
    public Date getDateOfBirthAsDate() {
        if (dateOfBirth == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(dateOfBirth);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getLicenseExpiry() {
        return licenseExpiry;
    }

    public String getLicenseCheckStatus() {
        return licenseCheckStatus;
    }

    public void setLicenseCheckStatus(String licenseCheckStatus) {
        this.licenseCheckStatus = licenseCheckStatus;
    }

    public void setCarmaNote(String carmaNote) {
        this.carmaNote = carmaNote;
    }
}
