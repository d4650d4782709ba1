package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

/**
 * The key the in-car Bluetooth unit accepts for one booking, cached under the booking id.
 */
public class UnlockToken implements Model {
    private String bookingId;
    private byte[] bytes;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String getId() {
        return bookingId;
    }
}
