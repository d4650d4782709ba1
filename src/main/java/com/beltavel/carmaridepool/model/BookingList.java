package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.util.List;

/**
 * The user's bookings, cached as a single record in the user repository.
 */
public class BookingList implements Model {
    private List<Booking> bookings;

    public List<Booking> getBookings() {
        return bookings;
    }

    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
