/*
 * Describes one scheduled trip on a corridor: its prices, endpoints, vehicle, bookings, status
 * string and viewer role. Every time check reads the effective time from the TripSchedule, so
 * schedule must be set before isActive, isDeparted, getNextEffectiveTime or getCutoffTimeForTrip
 * run. getFinalAmountToDisplay chooses between the two prices using isThereABookingWithDriver and
 * the role. getCutoffTimeForTrip turns a cutoff day and minute-of-day into an absolute time
 * anchored on the trip's date.
 */
package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.util.BookingCutoffHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class CorridorTrip implements Serializable {

    /**
     * Values held in status; isActive checks for GOING and isDeparted checks for EN_ROUTE.
     */
    public static final String STATUS_GOING = "GOING";
    public static final String STATUS_NOT_GOING = "NOT_GOING";
    public static final String STATUS_ARRIVED = "ARRIVED";
    public static final String STATUS_EN_ROUTE = "EN_ROUTE";
    public static final String STATUS_EXPIRED = "EXPIRED";

    private int id;
    private boolean enabled;
    private int availableSeats;
    private TripSchedule schedule;
    private Price price;
    private Price driverPrice;
    private Position origin;
    private Position destination;
    private Vehicle vehicle;
    private int corridorId;
    private List<Booking> bookingsV2;
    private String status;
    private String role;
    private int ownerUid;

    public int getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public int getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public TripSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(TripSchedule schedule) {
        this.schedule = schedule;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Price getDriverPrice() {
        return driverPrice;
    }

    public void setDriverPrice(Price driverPrice) {
        this.driverPrice = driverPrice;
    }

    public Position getOrigin() {
        return origin;
    }

    public void setOrigin(Position origin) {
        this.origin = origin;
    }

    public Position getDestination() {
        return destination;
    }

    public void setDestination(Position destination) {
        this.destination = destination;
    }

    public int getCorridorId() {
        return corridorId;
    }

    public void setCorridorId(int corridorId) {
        this.corridorId = corridorId;
    }

    public List<Booking> getBookingsV2() {
        return bookingsV2;
    }

    public void setBookingsV2(List<Booking> bookingsV2) {
        this.bookingsV2 = bookingsV2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // Dereferences price, origin and destination, so it throws NullPointerException if any of
        // them is unset.
        return "CorridorTrip{" +
               "id=" + id +
               ", availableSeats=" + availableSeats +
               ", price=" + price.getTotal().getFormattedAmount() +
               ", origin=" + origin.getAddress() +
               ", destination=" + destination.getAddress() +
               ", corridorId=" + corridorId +
               ", vehicle=" + vehicle +
               '}';
    }

    /**
     * Same precondition: price and its total must be non-null.
     */
    public String getTotalAmount() {
        return price.getTotal().getFormattedAmount();
    }

    // Returns driver price if it is defined, unless there is a booking with a driver
    // or the role is RIDER
    public String getFinalAmountToDisplay() {
        // A null role counts as not RIDER. Example: driverPrice set, no driver booking and role
        // null give the driver price; the same trip with role "RIDER", or with a driver-owned
        // booking, gives the normal price.
        if (driverPrice != null && !isThereABookingWithDriver() && (role == null || !role.equals("RIDER"))) {
            return driverPrice.getTotal().getFormattedAmount();
        } else {
            return price.getTotal().getFormattedAmount();
        }
    }

    public boolean isActive() {
        // True before the effective time, and after it as long as status is null or GOING. A trip
        // without a status therefore never stops being active, and a GOING trip past its time is
        // both active and departed.
        return System.currentTimeMillis() < getSchedule().getEffectiveTime() || getStatus() == null || ( getStatus().equals(CorridorTrip.STATUS_GOING));
    }

    public boolean isDeparted() {
        // True once the clock reaches the effective time, or earlier if the status is already
        // EN_ROUTE.
        return System.currentTimeMillis() >= getSchedule().getEffectiveTime() || ( getStatus() != null && getStatus().equals(CorridorTrip.STATUS_EN_ROUTE));
    }

    // Returns the effective time moved forward to the next day of operation.
    public long getNextEffectiveTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(schedule.getEffectiveTime());
        // Calendar numbers Sunday as 1, so subtracting 1 gives a 0 to 6 index with Sunday at 0.
        // daysOfOperation must hold seven entries in that order.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int daysToAdd = 1;

        boolean[] daysOfOperation = schedule.getDaysOfOperation();

        // Step forward one day at a time, at most a week, until an operating day is found.
        while (!daysOfOperation[(dayOfWeek + daysToAdd) % 7] && daysToAdd < 7) {
            daysToAdd++;
        }
        // Adds whole 24-hour blocks of milliseconds rather than calendar days, so the local clock
        // time moves by an hour across a daylight-saving change. The int product peaks at
        // 604,800,000 and does not overflow.
        return schedule.getEffectiveTime() + (daysToAdd*24*60*60*1000);
    }

    /**
     * Reads the time of day as minutes, so 1080 sets 18:00, and seconds and milliseconds stay as
     * they were in the effective time. Calendar is lenient by default, so values of 1440 or more
     * roll into the next day.
     */
    public long getCutoffTimeForTrip(BookingCutoffHelper.BookingCutoffDay bookingCutoffDay, long bookingCutoffTimeOfDay) {
        Calendar tripTimeCalendar = Calendar.getInstance();
        tripTimeCalendar.setTimeInMillis(getSchedule().getEffectiveTime());
        tripTimeCalendar.set(Calendar.HOUR_OF_DAY, (int) bookingCutoffTimeOfDay / 60);
        tripTimeCalendar.set(Calendar.MINUTE, (int) bookingCutoffTimeOfDay % 60);
        int daysToAdd;
        // Switching on a null bookingCutoffDay throws NullPointerException.
        switch (bookingCutoffDay) {
            // Take the trip time and add 0 days to it
            case RELATIVE_TO_BOOKING:
                daysToAdd = 0;
                break;
            // Take the trip time and subtract 1 day from it
            case YESTERDAY:
                daysToAdd = -1;
                break;
            // Take the trip time and subtract 1, 2, or 3 days from it, but make sure
            // that the day isn't a weekend
            case PREV_WEEKDAY:
                // Example: a Monday trip with cutoff 1080 becomes Monday 18:00 minus 3 days, which
                // is Friday 18:00. A Saturday trip falls to the default branch and goes back one
                // day, also to Friday.
                int dayInWeek = tripTimeCalendar.get(Calendar.DAY_OF_WEEK);
                switch (dayInWeek) {
                    // If it's Sunday, adjust our trip date back to Friday
                    // that is two days back
                    case Calendar.SUNDAY:
                        daysToAdd = -2;
                        break;
                    // If it's Monday, adjust our trip date back to Friday
                    // that is three days back
                    case Calendar.MONDAY:
                        daysToAdd = -3;
                        break;
                    // Otherwise back by one day
                    default:
                        daysToAdd = -1;
                }
                break;
            default:
                daysToAdd = 0;
        }

        // Shifts by fixed 24-hour blocks, at most -259,200,000 ms, well within int range. Like
        // getNextEffectiveTime, it ignores daylight-saving shifts.
        return tripTimeCalendar.getTimeInMillis() + (daysToAdd * 24 * 3600 * 1000);
    }

    public boolean isThereABookingWithDriver() {
        // A null or empty list gives false. Otherwise the loop stops at the first booking whose
        // ownerIsDriver returns true.
        if (bookingsV2 == null || bookingsV2.isEmpty()) {
            return false;
        } else {
            for (Booking booking : bookingsV2) {
                if (booking.ownerIsDriver()) {
                    return true;
                }
            }
            return false;
        }
    }
}
