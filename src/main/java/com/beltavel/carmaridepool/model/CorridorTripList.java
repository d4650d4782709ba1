/*
 * Holds one page of corridor trips together with three TimeWindow ranges and an offline flag. The
 * no-argument constructor leaves trips and all three windows null. The single-trip constructor
 * builds a fresh one-element list. The setters replace the stored references outright.
 */
package com.beltavel.carmaridepool.model;

import java.util.ArrayList;
import java.util.List;

public class CorridorTripList {

    /**
     * Null after the no-argument constructor until setTrips runs, so callers must check it before
     * iterating.
     */
    private List<CorridorTrip> trips;
    private TimeWindow previousTimeWindow;
    private TimeWindow nextTimeWindow;
    private TimeWindow currentTimeWindow;
    /**
     * Starts false and changes only through setOffline.
     */
    private boolean isOffline = false;

    public CorridorTripList(){

    }

    public CorridorTripList( CorridorTrip corridorTrip){
        List<CorridorTrip> corridorTrips = new ArrayList<>();
        corridorTrips.add( corridorTrip );
        this.trips = corridorTrips;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public List<CorridorTrip> getTrips() {
        return trips;
    }

    public void setTrips(List<CorridorTrip> trips) {
        this.trips = trips;
    }

    public TimeWindow getPreviousTimeWindow() {
        return previousTimeWindow;
    }

    public void setPreviousTimeWindow(TimeWindow previousTimeWindow) {
        this.previousTimeWindow = previousTimeWindow;
    }

    public TimeWindow getNextTimeWindow() {
        return nextTimeWindow;
    }

    public void setNextTimeWindow(TimeWindow nextTimeWindow) {
        this.nextTimeWindow = nextTimeWindow;
    }

    public TimeWindow getCurrentTimeWindow() {
        return currentTimeWindow;
    }

    public void setCurrentTimeWindow(TimeWindow currentTimeWindow) {
        this.currentTimeWindow = currentTimeWindow;
    }

    @Override
    public String toString() {
        // Calls each trip's toString, so CorridorTrip.toString's need for a non-null price, origin
        // and destination applies here too. A null trips list prints as null.
        return "CorridorTripList{" +
                "isOffline=" + isOffline +
                ", trips=" + trips +
                ", previousTimeWindow=" + previousTimeWindow +
                ", nextTimeWindow=" + nextTimeWindow +
                ", currentTimeWindow=" + currentTimeWindow +
                '}';
    }

    /**
     * A pair of long bounds compared by value: equals and hashCode both use from and to. Without a
     * toString override, CorridorTripList.toString shows the default class-and-hash form for each
     * window.
     */
    public static class TimeWindow {
        private long from;
        private long to;

        public long getFrom() {
            return from;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public long getTo() {
            return to;
        }

        public void setTo(long to) {
            this.to = to;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TimeWindow)) return false;

            TimeWindow that = (TimeWindow) o;

            if (from != that.from) return false;
            return to == that.to;

        }

        @Override
        public int hashCode() {
            // Folds each 64-bit bound into an int by xoring its halves, then combines the two with
            // the usual multiplier of 31.
            int result = (int) (from ^ (from >>> 32));
            result = 31 * result + (int) (to ^ (to >>> 32));
            return result;
        }
    }
}
