package com.beltavel.carmaridepool.model;

import java.io.Serializable;

/**
 * One phone number in three forms: national ("555 123 4567"), international ("+1 555 123 4567")
 * and E.164 ("+15551234567"). countryCode is the ISO 3166 alpha-3 code, countryCodeIso2 the
 * alpha-2 code.
 */
public class TelephoneNumber implements Serializable {
    private String national;
    private String international;
    private String e164;
    private String countryCode;
    private String countryCodeIso2;

    public TelephoneNumber(String national, String international, String e164) {
        this.national = national;
        this.international = international;
        this.e164 = e164;
    }

    public String getNational() {
        return national;
    }

    public String getInternational() {
        return international;
    }

    public String getE164() {
        return e164;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCodeIso2() {
        return countryCodeIso2;
    }

    public void setCountryCodeIso2(String countryCodeIso2) {
        this.countryCodeIso2 = countryCodeIso2;
    }

    /**
     * The area prefix as the profile form shows it: the part before the first space without
     * brackets, or the first three digits when there is no space. "(555) 123-4567" gives "555".
     */
    public String getPrefix() {
        if (national == null) {
            return "";
        }
        int firstSpaceIndex = national.indexOf(' ');
        return firstSpaceIndex == -1 ? national.substring(0, 3)
                : national.substring(0, firstSpaceIndex).replaceAll("[()]", "");
    }

    /**
     * The rest of the national number as the profile form shows it: digits only, with a space
     * after the third. "(555) 123-4567" gives "123 4567".
     */
    public String getPhoneNumberWithoutPrefix() {
        if (national == null) {
            return "";
        }
        int firstSpaceIndex = national.indexOf(' ');
        String digits = (firstSpaceIndex == -1 ? national.substring(3) : national.substring(firstSpaceIndex))
                .replaceAll("[^0-9]", "");
        return digits.length() > 3 ? digits.substring(0, 3) + " " + digits.substring(3) : digits;
    }
}
