package com.beltavel.carmaridepool.model;

import java.io.Serializable;

/**
 * A stored payment card: server id, provider token, display alias (e.g. the last digits), card
 * brand, and whether bookings are charged to it by default.
 */
public class PaymentTokenModel implements Serializable {
    private long id;
    private String token;
    private String alias;
    private String brand;
    private boolean defaultAutoPay;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getAlias() {
        return alias;
    }

    public String getBrand() {
        return brand;
    }

    public boolean isDefaultAutoPay() {
        return defaultAutoPay;
    }

    public void setDefaultAutoPay(boolean defaultAutoPay) {
        this.defaultAutoPay = defaultAutoPay;
    }
}
