/*
 * Models a ride booking whose booking state, payment state and role are plain strings checked
 * against the constants declared here. Identity rests on the integer id alone, exposed as a string
 * through the Model interface and raw through getIntId. isConfirmed combines the trip's schedule,
 * both states and a grace period to decide whether the booking still counts as confirmed at a
 * given time.
 */
package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.io.Serializable;
import java.util.Date;

public class Booking implements Model, Serializable {

    public static final String BOOKING_ACCEPTED = "ACCEPTED";
    public static final String BOOKING_COMPLETED = "COMPLETED";
    public static final String BOOKING_CANCELLED = "CANCELLED";
    public static final String BOOKING_CHECKED_IN = "CHECKED_IN";
    public static final String BOOKING_EXPIRED = "EXPIRED";

    /**
     * Payment-state values are compared against paymentState, a field separate from the booking
     * state, so the text COMPLETED shared by both sets never clashes.
     */
    public static final String PAYMENT_FREE = "FREE";
    public static final String PAYMENT_COMPLETED = "COMPLETED";
    public static final String PAYMENT_MANUAL_CONFIRMATION_REQUIRED = "MANUAL_CONFIRMATION_REQUIRED";
    public static final String PAYMENT_FAILED = "FAILED";
    public static final String PAYMENT_PENDING = "PENDING";
    public static final String PAYMENT_TAKING_LONG = "PAYMENT_TAKING_LONG";

    /**
     * 15 * 60 * 1000 = 900000 ms; a trip whose effective time passed less than this long ago can
     * still count as confirmed.
     */
    public static final long BOOKING_GRACE_PERIOD_MS = 15 * 60 * 1000;   // 15 minutes

    public enum CancellationMethod {
        CALL_VALET, AUTOMATIC;
    }

    private int id;
    private CorridorTrip trip;
    private String state;
    private String paymentState;

    private String paymentFailureCode;
    private TelephoneNumber telephoneNumber;
    private User user;
    private String role;
    private Price price;
    private CancellationMethod cancellationMethod;
    private long cancellationRefundCutoffTimestamp;

    public void setId(int id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public CorridorTrip getTrip() {
        return trip;
    }

    public void setTrip(CorridorTrip trip) {
        this.trip = trip;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public String getPaymentFailureCode() {
        return paymentFailureCode;
    }

    public void setPaymentFailureCode(String paymentFailureCode) {
        this.paymentFailureCode = paymentFailureCode;
    }

    public TelephoneNumber getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(TelephoneNumber telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public CancellationMethod getCancellationMethod() {
        return cancellationMethod;
    }

    public void setCancellationMethod(CancellationMethod cancellationMethod) {
        this.cancellationMethod = cancellationMethod;
    }

    public long getCancellationRefundCutoffTimestamp() {
        return cancellationRefundCutoffTimestamp;
    }

    public void setCancellationRefundCutoffTimestamp(long cancellationRefundCutoffTimestamp) {
        this.cancellationRefundCutoffTimestamp = cancellationRefundCutoffTimestamp;
    }

    /**
     * Converts the int id to text for the Model interface; an id of 42 yields "42".
     */
    @Override
    public String getId() {
        return Long.toString(id);
    }

    public int getIntId() {
        return id;
    }

    /**
     * Two bookings are equal when their ids match, whatever their other fields hold; hashCode
     * returns the id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Booking)) return false;

        Booking booking = (Booking) o;

        if (id != booking.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Confirmed only with a trip and a schedule, state ACCEPTED, payment COMPLETED,
     * MANUAL_CONFIRMATION_REQUIRED or FREE, and an effective time no earlier than currentTime
     * minus the grace period. Example: at currentTime 10,000,000 ms the cutoff is 9,100,000, so an
     * effective time of 9,200,000 passes and 9,000,000 fails. A null trip returns false before the
     * schedule is read.
     */
    public boolean isConfirmed(long currentTime) {
        CorridorTrip trip = getTrip();
        if (trip != null) {
            TripSchedule schedule = trip.getSchedule();
            return (schedule != null)
                    && BOOKING_ACCEPTED.equals(state)
                    && (PAYMENT_COMPLETED.equals(paymentState) || PAYMENT_MANUAL_CONFIRMATION_REQUIRED.equals(paymentState) || PAYMENT_FREE.equals(paymentState))
                    && (schedule.getEffectiveTime() >= (currentTime - BOOKING_GRACE_PERIOD_MS));
        } else {
            return false;
        }
    }

    /**
     * Evaluates against the device clock at the moment of the call.
     */
    public boolean isConfirmed() {
        return isConfirmed(new Date().getTime());
    }

    /**
     * True for role DRIVER or RIDER_OR_DRIVER; a null or any other role yields false.
     */
    public boolean ownerIsDriver() {
        return role != null && (role.equals("DRIVER") || role.equals("RIDER_OR_DRIVER"));
    }
}
