package com.beltavel.carmaridepool.model;

/**
 * One help text. The type tells which screen lists it, e.g. "TOS".
 */
public class InformationCard {
    private String type;
    private String title;
    private String body;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
