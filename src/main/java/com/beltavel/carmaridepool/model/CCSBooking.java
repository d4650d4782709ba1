/*
 * Wraps one Reservation that records a confirmation code, id, cost text, pod and vehicle type,
 * plus pickup and dropoff times. The setters store those times as text, but the getters return
 * them as epoch milliseconds. Each getter gets its value by parsing the stored string through
 * parseDate on every call.
 */
package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CCSBooking implements Serializable {
    public static class Reservation implements Serializable {
        private String confirmationCode;
        private int reservationId;
        private String pickup;
        private String dropoff;
        private String cost;
        private PodModel podDisplay;
        private CCSVehicle vehicleTypeDisplay;

        public String getConfirmationCode() {
            return confirmationCode;
        }

        public void setConfirmationCode(String confirmationCode) {
            this.confirmationCode = confirmationCode;
        }

        public int getReservationId() {
            return reservationId;
        }

        public void setReservationId(int reservationId) {
            this.reservationId = reservationId;
        }

        public void setPickup(String pickup) {
            this.pickup = pickup;
        }

        public void setDropoff(String dropoff) {
            this.dropoff = dropoff;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public PodModel getPodDisplay() {
            return podDisplay;
        }

        public void setPodDisplay(PodModel podDisplay) {
            this.podDisplay = podDisplay;
        }

        public CCSVehicle getVehicleTypeDisplay() {
            return vehicleTypeDisplay;
        }

        public void setVehicleTypeDisplay(CCSVehicle vehicleTypeDisplay) {
            this.vehicleTypeDisplay = vehicleTypeDisplay;
        }

        /**
         * Returns the parsed pickup time, or null when the stored text does not match the expected
         * format; unboxing that null into a long throws.
         */
        public Long getPickup() {
            return parseDate(pickup);
        }

        public Long getDropoff() {
            return parseDate(dropoff);
        }

        private Long parseDate(String date) {
            //format of the pickup and dropoff times
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            try {
                d = sdf.parse(date);
            } catch (ParseException e) {
                ErrorHandler.logError("[CCSBooking] - getDropoff(), error parsing date", e);
                return null;
            }
            return d.getTime();
        }
    }

    private Reservation reservationResultDisplay;

    public Reservation getReservationResultDisplay() {
        return reservationResultDisplay;
    }

    public void setReservationResultDisplay(Reservation reservationResultDisplay) {
        this.reservationResultDisplay = reservationResultDisplay;
    }
}
