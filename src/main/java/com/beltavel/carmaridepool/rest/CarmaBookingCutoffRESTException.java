package com.beltavel.carmaridepool.rest;

/**
 * The server's refusal of a booking after the cutoff. ExceptionUtils.parseCutoffException fills
 * it from the error body with Gson, so the fields carry the body's names: effectiveTime and
 * nextEffectiveTime in milliseconds, bookingCutoffTimeOfDay in minutes after midnight.
 */
public class CarmaBookingCutoffRESTException extends CarmaRESTException {

    private long effectiveTime;
    private long nextEffectiveTime;
    private int bookingCutoffTimeOfDay;

    /**
     * Starts from the status, code and description of the REST error it refines, which stays the
     * cause.
     */
    public CarmaBookingCutoffRESTException(CarmaRESTException cause) {
        super(cause, cause.getStatus(), cause.getErrorCode(), cause.getDescription());
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public long getNextEffectiveTime() {
        return nextEffectiveTime;
    }

    public int getBookingCutoffTimeOfDay() {
        return bookingCutoffTimeOfDay;
    }
}
