package com.beltavel.carmaridepool.model;

/**
 * A named user setting. Flags use the values "yes" and "no".
 */
public class UserPreference {
    private String name;
    private String value;

    public UserPreference(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
