/*
 * Holds the user profile sent by the server and cached under the user id as decimal text. Most
 * members are plain getters and setters. The validation flags sit in a nested object that the two
 * flag setters create the first time either is called. getCurrentEmploymentDisplayString joins the
 * position and employer name through a string resource.
 */
package com.beltavel.carmaridepool.model;

import android.content.Context;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.persist.Model;

import java.io.Serializable;

/**
 * A user profile as the server sends it and the app caches it, keyed by the user id. country is
 * the ISO 3166 alpha-2 code and phoneNumber the E.164 form of telephoneNumber.
 */
public class User implements Model, Serializable {

    /**
     * What the server has verified about the user.
     */
    public static class Validations implements Serializable {
        /**
         * Each flag starts false, so an object made by getOrCreateValidations reports only what a
         * setter has turned on.
         */
        private boolean connectedFacebook;
        private boolean connectedLinkedIn;
        private boolean hasValidCard;
        private boolean verifiedDriver;

        public boolean isConnectedFacebook() {
            return connectedFacebook;
        }

        public boolean isConnectedLinkedIn() {
            return connectedLinkedIn;
        }

        public boolean isHasValidCard() {
            return hasValidCard;
        }

        public boolean isVerifiedDriver() {
            return verifiedDriver;
        }
    }

    private long userId;
    private String firstName;
    private String lastName;
    private String email;
    private String photoUrl;
    private String country;
    private String phoneNumber;
    private TelephoneNumber telephoneNumber;
    private String userGender;
    /**
     * Null until the server sends it or a flag setter creates it, so callers of getValidations
     * must handle null.
     */
    private Validations validations;
    private DriverLicense driverLicense;
    private String registrationClientId;
    private boolean registeredCommute;
    private boolean trustedCarmaDriver;
    private Employment currentEmployment;

    public long getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Separate from telephoneNumber, and setting one does not update the other, so callers set
     * both to keep them in step.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public TelephoneNumber getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(TelephoneNumber telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public Validations getValidations() {
        return validations;
    }

    /**
     * Goes through getOrCreateValidations so it works when the server sent no validations, and it
     * leaves the other flags unchanged.
     */
    public void setHasValidCard(boolean hasValidCard) {
        getOrCreateValidations().hasValidCard = hasValidCard;
    }

    public void setVerifiedDriver(boolean verifiedDriver) {
        getOrCreateValidations().verifiedDriver = verifiedDriver;
    }

    public DriverLicense getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(DriverLicense driverLicense) {
        this.driverLicense = driverLicense;
    }

    /**
     * The client the account was created with, e.g. "carma-bolt".
     */
    public String getRegistrationClientId() {
        return registrationClientId;
    }

    public boolean isRegisteredCommute() {
        return registeredCommute;
    }

    public boolean isTrustedCarmaDriver() {
        return trustedCarmaDriver;
    }

    public Employment getCurrentEmployment() {
        return currentEmployment;
    }

    public void setCurrentEmployment(Employment currentEmployment) {
        this.currentEmployment = currentEmployment;
    }

    /**
     * "Engineer at Acme" when both parts are known, only the known part otherwise, and an empty
     * string when neither is.
     */
    public String getCurrentEmploymentDisplayString(Context context) {
        // Each step allows for a missing employment, employer or name and gives null instead of
        // throwing.
        String position = currentEmployment != null ? currentEmployment.getPosition() : null;
        Employer employer = currentEmployment != null ? currentEmployment.getEmployer() : null;
        String employerName = employer != null ? employer.getName() : null;
        // An empty string counts as missing, the same as null.
        boolean hasPosition = position != null && !position.isEmpty();
        boolean hasEmployer = employerName != null && !employerName.isEmpty();
        if (hasPosition && hasEmployer) {
            // The resource's placeholders take the position first, then the employer name.
            return context.getString(R.string.user_employment_position_at_employer, position, employerName);
        }
        // With position null and employer "Acme" this returns "Acme". With neither it returns "",
        // never null.
        return hasPosition ? position : hasEmployer ? employerName : "";
    }

    /**
     * Creates the nested object on first use and keeps it attached, so both setters avoid a null
     * and later getValidations calls return it.
     */
    private Validations getOrCreateValidations() {
        if (validations == null) {
            validations = new Validations();
        }
        return validations;
    }

    /**
     * The user id as decimal text, e.g. 42 gives "42", matching the key getObject(long) reads.
     */
    @Override
    public String getId() {
        // Long.toString adds no padding or grouping, so equal ids always give equal keys.
        return Long.toString(userId);
    }
}
