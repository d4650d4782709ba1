/*
 * Carries a membership id and a nested ReservationResultDisplay with billing status, confirmation
 * code, cost, duration, reservation id, and pickup and dropoff times. Unlike CCSBooking, the times
 * stay raw strings with no parsing, and the reservation id is a long. Both classes override
 * toString to print every field, and the outer one embeds the nested one's text.
 */
package com.beltavel.carmaridepool.model;

public class CCSHoldReservation {

    public static class ReservationResultDisplay {
        /**
         * Package-private fields, reachable directly from other classes in this package as well as
         * through the accessors.
         */
        String billingStatus;
        String confirmationCode;
        String cost;
        int durationMinutes;
        long reservationId;
        String pickup;
        String dropoff;

        public String getBillingStatus() {
            return billingStatus;
        }

        public void setBillingStatus(String billingStatus) {
            this.billingStatus = billingStatus;
        }

        public String getConfirmationCode() {
            return confirmationCode;
        }

        public void setConfirmationCode(String confirmationCode) {
            this.confirmationCode = confirmationCode;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public void setDurationMinutes(int durationMinutes) {
            this.durationMinutes = durationMinutes;
        }

        public long getReservationId() {
            return reservationId;
        }

        public void setReservationId(long reservationId) {
            this.reservationId = reservationId;
        }

        public String getPickup() {
            return pickup;
        }

        public void setPickup(String pickup) {
            this.pickup = pickup;
        }

        public String getDropoff() {
            return dropoff;
        }

        public void setDropoff(String dropoff) {
            this.dropoff = dropoff;
        }

        @Override
        public String toString() {
            // Wraps each string field in quotes, so a null field prints as 'null', which cannot be
            // told apart from the text null.
            return "ReservationResultDisplay{" +
                    "billingStatus='" + billingStatus + '\'' +
                    ", confirmationCode='" + confirmationCode + '\'' +
                    ", cost='" + cost + '\'' +
                    ", durationMinutes=" + durationMinutes +
                    ", reservationId=" + reservationId +
                    ", pickup='" + pickup + '\'' +
                    ", dropoff='" + dropoff + '\'' +
                    '}';
        }
    }

    /**
     * Defaults to 0 until setMembershipId is called.
     */
    long membershipId;
    ReservationResultDisplay reservationResultDisplay;

    public long getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(long membershipId) {
        this.membershipId = membershipId;
    }

    public ReservationResultDisplay getReservationResultDisplay() {
        return reservationResultDisplay;
    }

    public void setReservationResultDisplay(ReservationResultDisplay reservationResultDisplay) {
        this.reservationResultDisplay = reservationResultDisplay;
    }

    @Override
    public String toString() {
        // A null reservationResultDisplay prints as null; otherwise its own toString supplies the
        // nested text.
        return "CCSHoldReservation{" +
                "membershipId=" + membershipId +
                ", reservationResultDisplay=" + reservationResultDisplay +
                '}';
    }
}
