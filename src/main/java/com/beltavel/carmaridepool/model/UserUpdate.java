package com.beltavel.carmaridepool.model;

/**
 * Body of a profile update. country is the ISO 3166 alpha-2 code and phoneNumber the E.164 form of
 * telephoneNumber.
 */
public class UserUpdate {
    private String firstName;
    private String lastName;
    private String country;
    private String phoneNumber;
    private TelephoneNumber telephoneNumber;
    private String email;
    private Employment currentEmployment;

    public UserUpdate(String firstName, String lastName, String country, String phoneNumber,
                      TelephoneNumber telephoneNumber, String email, Employment currentEmployment) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.phoneNumber = phoneNumber;
        this.telephoneNumber = telephoneNumber;
        this.email = email;
        this.currentEmployment = currentEmployment;
    }
}
