package com.beltavel.carmaridepool.model;

/**
 * One entry of the country list: display name, phone code without "+", and ISO 3166 codes.
 */
public class Country {
    private String name;
    private String phoneCode;
    private String iso2Code;
    private String iso3Code;

    public Country(String name, String phoneCode, String iso2Code, String iso3Code) {
        this.name = name;
        this.phoneCode = phoneCode;
        this.iso2Code = iso2Code;
        this.iso3Code = iso3Code;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getIso2Code() {
        return iso2Code;
    }

    public String getIso3Code() {
        return iso3Code;
    }
}
