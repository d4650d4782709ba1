/*
 * Plain data holder for the outcome of deleting a booking: it pairs original and new values of the
 * booking state and payment state with the booking id and two refund flags. It has no logic; every
 * member is a field with a getter and setter.
 */
package com.beltavel.carmaridepool.model;

public class BookingDeletion {
    private String originalPaymentState;
    private String originalState;

    private String newPaymentState;
    private String newState;

    private int bookingId;

    /**
     * Two separate flags let a reader tell a refund that was tried without success (attempted
     * true, refunded false) from one never tried.
     */
    private boolean refundedAttempted;
    private boolean refunded;

    public String getOriginalPaymentState() {
        return originalPaymentState;
    }

    public void setOriginalPaymentState(String originalPaymentState) {
        this.originalPaymentState = originalPaymentState;
    }

    public String getOriginalState() {
        return originalState;
    }

    public void setOriginalState(String originalState) {
        this.originalState = originalState;
    }

    public String getNewPaymentState() {
        return newPaymentState;
    }

    public void setNewPaymentState(String newPaymentState) {
        this.newPaymentState = newPaymentState;
    }

    public String getNewState() {
        return newState;
    }

    public void setNewState(String newState) {
        this.newState = newState;
    }

    public int getBookingId() {
        return bookingId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public boolean isRefundedAttempted() {
        return refundedAttempted;
    }

    public void setRefundedAttempted(boolean refundedAttempted) {
        this.refundedAttempted = refundedAttempted;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }
}
