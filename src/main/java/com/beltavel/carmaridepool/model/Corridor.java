/*
 * Holds one corridor's route, display text, contact details and booking cutoff settings as a
 * mutable, serializable bean. Its equals and hashCode look only at id, enabled, numTrips, name,
 * relativeDistance, the four coordinates, both addresses and reverseCorridorId. Two corridors that
 * differ only in other fields therefore count as equal, and CorridorList.findIndexForCorridor
 * depends on that when it searches. extend merges a second Corridor into this one field by field.
 * It does so through the two private defaults overloads, which decide per type whether an incoming
 * value counts as missing. The nested CorridorSchedule carries a pair of boxed from/until values.
 */
package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.util.BookingCutoffHelper;

import java.io.Serializable;
import java.util.List;

public class Corridor implements Serializable {
    private int id;
    /**
     * Starts false, and extend always copies the extension's value. A freshly built extension
     * therefore turns an enabled corridor off unless it sets this to true.
     */
    private boolean enabled = false;
    /**
     * Starts true. Like enabled, extend always takes the extension's value, and equals and
     * hashCode ignore this field.
     */
    private boolean active = true;
    /**
     * extend treats 0 as unset and keeps the source's count.
     */
    private int numTrips = 0;
    private String name;
    /**
     * extend treats 0 as unset and keeps the source's distance. equals compares with
     * Float.compare, so 0.0f and -0.0f are different there.
     */
    private float relativeDistance;
    /**
     * All four coordinates go through the numeric defaults in extend, so a coordinate of exactly 0
     * in the extension never replaces the source's value.
     */
    private double originLatitude;
    private double originLongitude;
    private double destinationLatitude;
    private double destinationLongitude;
    private String originAddress;
    private String originAlias;
    private String destinationAddress;
    private String destinationAlias;
    /**
     * Boxed so it can be null; extend and equals treat null as a value of its own. An extension's
     * 0 does override here, because an Integer argument resolves to the Object overload of
     * defaults, which only checks for null.
     */
    private Integer reverseCorridorId;
    private List<String> imageUrls;
    private CorridorSchedule schedule;
    private String contactEmail;
    private TelephoneNumber contactPhoneNumber;
    private List<Vehicle> representativeVehicles;

    // Corridor descriptions
    private String corridorDescriptionTitle;
    private String corridorDescription;

    // Booking times
    private BookingCutoffHelper.BookingCutoffDay bookingCutoffDay;
    /**
     * CorridorTrip.getCutoffTimeForTrip takes a BookingCutoffDay with a time of day that it splits
     * as minutes (hour = value / 60, minute = value % 60). extend keeps the source's value when
     * the extension's is 0.
     */
    private int bookingCutoffTimeOfDay;

    /**
     * Driver-side counterparts of the two fields above, merged by extend the same way: a null day
     * or a 0 time keeps the source's value.
     */
    private BookingCutoffHelper.BookingCutoffDay driverBookingCutoffDay;
    private int driverBookingCutoffTimeOfDay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getNumTrips() { return numTrips; }

    public void setNumTrips(int numTrips) { this.numTrips = numTrips; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public float getRelativeDistance() {
        return relativeDistance;
    }

    public void setRelativeDistance(float relativeDistance) {
        this.relativeDistance = relativeDistance;
    }

    public double getOriginLatitude() {
        return originLatitude;
    }

    public void setOriginLatitude(double originLatitude) {
        this.originLatitude = originLatitude;
    }

    public double getOriginLongitude() {
        return originLongitude;
    }

    public void setOriginLongitude(double originLongitude) {
        this.originLongitude = originLongitude;
    }

    public double getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public double getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getOriginAlias() { return originAlias; }

    public void setOriginAlias(String originAlias) { this.originAlias = originAlias; }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) { this.destinationAddress = destinationAddress; }

    public String getDestinationAlias() { return destinationAlias; }

    public void setDestinationAlias(String destinationAlias) { this.destinationAlias = destinationAlias; }

    public Integer getReverseCorridorId() {
        return reverseCorridorId;
    }

    public void setReverseCorridorId(Integer reverseCorridorId) {
        this.reverseCorridorId = reverseCorridorId;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public CorridorSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(CorridorSchedule schedule) {
        this.schedule = schedule;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public TelephoneNumber getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(TelephoneNumber contactPhoneNumber) { this.contactPhoneNumber = contactPhoneNumber; }

    public List<Vehicle> getRepresentativeVehicles() {
        return representativeVehicles;
    }

    public void setRepresentativeVehicles(List<Vehicle> representativeVehicles) {
        this.representativeVehicles = representativeVehicles;
    }

    public BookingCutoffHelper.BookingCutoffDay getBookingCutoffDay() {
        return bookingCutoffDay;
    }

    public void setBookingCutoffDay(BookingCutoffHelper.BookingCutoffDay bookingCutoffDay) {
        this.bookingCutoffDay = bookingCutoffDay;
    }

    public int getBookingCutoffTimeOfDay() {
        return bookingCutoffTimeOfDay;
    }

    public void setBookingCutoffTimeOfDay(int bookingCutoffTimeOfDay) {
        this.bookingCutoffTimeOfDay = bookingCutoffTimeOfDay;
    }

    public BookingCutoffHelper.BookingCutoffDay getDriverBookingCutoffDay() {
        return driverBookingCutoffDay;
    }

    public void setDriverBookingCutoffDay(BookingCutoffHelper.BookingCutoffDay driverBookingCutoffDay) {
        this.driverBookingCutoffDay = driverBookingCutoffDay;
    }

    public int getDriverBookingCutoffTimeOfDay() {
        return driverBookingCutoffTimeOfDay;
    }

    public void setDriverBookingCutoffTimeOfDay(int driverBookingCutoffTimeOfDay) {
        this.driverBookingCutoffTimeOfDay = driverBookingCutoffTimeOfDay;
    }

    public String getCorridorDescriptionTitle() {
        return corridorDescriptionTitle;
    }

    public void setCorridorDescriptionTitle(String corridorDescriptionTitle) {
        this.corridorDescriptionTitle = corridorDescriptionTitle;
    }

    public String getCorridorDescription() {
        return corridorDescription;
    }

    public void setCorridorDescription(String corridorDescription) {
        this.corridorDescription = corridorDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Corridor.
        if (o == null || getClass() != o.getClass()) return false;

        Corridor corridor = (Corridor) o;

        if (Double.compare(corridor.destinationLatitude, destinationLatitude) != 0) return false;
        if (Double.compare(corridor.destinationLongitude, destinationLongitude) != 0) return false;
        if (enabled != corridor.enabled) return false;
        if (id != corridor.id) return false;
        if (numTrips != corridor.numTrips) return false;
        if (Double.compare(corridor.originLatitude, originLatitude) != 0) return false;
        if (Double.compare(corridor.originLongitude, originLongitude) != 0) return false;
        if (Float.compare(corridor.relativeDistance, relativeDistance) != 0) return false;
        if (destinationAddress != null ? !destinationAddress.equals(corridor.destinationAddress) : corridor.destinationAddress != null)
            return false;
        if (name != null ? !name.equals(corridor.name) : corridor.name != null) return false;
        if (originAddress != null ? !originAddress.equals(corridor.originAddress) : corridor.originAddress != null)
            return false;
        return reverseCorridorId != null ? reverseCorridorId.equals(corridor.reverseCorridorId) : corridor.reverseCorridorId == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + numTrips;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // Both -0.0f and +0.0f compare == to +0.0f, so either one hashes as 0.
        result = 31 * result + (relativeDistance != +0.0f ? Float.floatToIntBits(relativeDistance) : 0);
        temp = Double.doubleToLongBits(originLatitude);
        // Folds the 64-bit pattern into an int by xoring its high and low halves, the same folding
        // Double.hashCode uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(originLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(destinationLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(destinationLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (originAddress != null ? originAddress.hashCode() : 0);
        result = 31 * result + (destinationAddress != null ? destinationAddress.hashCode() : 0);
        result = 31 * result + (reverseCorridorId != null ? reverseCorridorId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the scalar and text fields. Lists, schedule, contact details, cutoffs and
        // descriptions are left out.
        return "Corridor{" +
                "id=" + id +
                ", enabled=" + enabled +
                ", active=" + active +
                ", numTrips=" + numTrips +
                ", name='" + name + '\'' +
                ", relativeDistance=" + relativeDistance +
                ", originLatitude=" + originLatitude +
                ", originLongitude=" + originLongitude +
                ", destinationLatitude=" + destinationLatitude +
                ", destinationLongitude=" + destinationLongitude +
                ", originAddress='" + originAddress + '\'' +
                ", originAlias='" + originAlias + '\'' +
                ", destinationAddress='" + destinationAddress + '\'' +
                ", destinationAlias=" + destinationAlias +
                ", reverseCorridorId='" + reverseCorridorId + '\'' +
                '}';
    }

    /**
     * Mutates and returns this corridor instead of building a new one, so anyone holding the
     * source sees the merged values; extension must be non-null. Overload resolution picks the
     * defaults variant. int, float and double getters widen to the double version, which treats 0
     * as missing. boolean, String, Integer and object getters box or pass as Object, and only null
     * counts as missing. Example: source id 5 and extension id 0 give defaults(0.0, 5.0) = 5.0,
     * cast back to 5.
     */
    public Corridor extend(Corridor extension) {

        // ID of the extension takes precedence over ID of the source, unless it is 0.
        setId((int) defaults(extension.getId(), getId()));

        // Enabled of the extension takes precedence over enabled of the source.
        setEnabled((Boolean) defaults(extension.isEnabled(), isEnabled()));

        // Active of the extension takes precedence over active of the source.
        setActive((Boolean) defaults(extension.isActive(), isActive()));

        // numTrips of the extension takes precedence over the numTrips of the source, unless it is 0.
        setNumTrips((int) defaults(extension.getNumTrips(), getNumTrips()));

        // Name of the extension takes precedence over name of the source, unless it is null.
        setName((String) defaults(extension.getName(), getName()));

        // relativeDistance of the extension takes precedence over the relativeDistance of the source,
        // unless it is 0.
        setRelativeDistance((float) defaults(extension.getRelativeDistance(), getRelativeDistance()));

        // Any other fields of the extension take precedence over the fields of the source,
        // unless they are null or 0.
        setOriginLatitude(defaults(extension.getOriginLatitude(), getOriginLatitude()));
        setOriginLongitude(defaults(extension.getOriginLongitude(), getOriginLongitude()));
        setDestinationLatitude(defaults(extension.getDestinationLatitude(), getDestinationLatitude()));
        setDestinationLongitude(defaults(extension.getDestinationLongitude(), getDestinationLongitude()));
        setOriginAddress((String) defaults(extension.getOriginAddress(), getOriginAddress()));
        setOriginAlias((String) defaults(extension.getOriginAlias(), getOriginAlias()));
        setDestinationAddress((String) defaults(extension.getDestinationAddress(), getDestinationAddress()));
        setDestinationAlias((String) defaults(extension.getDestinationAlias(), getDestinationAlias()));
        setReverseCorridorId((Integer) defaults(extension.getReverseCorridorId(), getReverseCorridorId()));
        // defaults returns Object, hence the unchecked casts. The chosen list reference is stored
        // as is, so afterwards both corridors can share the same list instance.
        setImageUrls((List<String>) defaults(extension.getImageUrls(), getImageUrls()));
        setSchedule((CorridorSchedule) defaults(extension.getSchedule(), getSchedule()));
        setContactEmail((String) defaults(extension.getContactEmail(), getContactEmail()));
        setContactPhoneNumber((TelephoneNumber) defaults(extension.getContactPhoneNumber(), getContactPhoneNumber()));
        setRepresentativeVehicles((List<Vehicle>) defaults(extension.getRepresentativeVehicles(), getRepresentativeVehicles()));
        setBookingCutoffDay((BookingCutoffHelper.BookingCutoffDay) defaults(extension.getBookingCutoffDay(), getBookingCutoffDay()));
        // Goes through the double overload, so a cutoff at minute 0 in the extension keeps the
        // source's time.
        setBookingCutoffTimeOfDay((int) defaults(extension.getBookingCutoffTimeOfDay(), getBookingCutoffTimeOfDay()));
        setDriverBookingCutoffDay((BookingCutoffHelper.BookingCutoffDay) defaults(extension.getDriverBookingCutoffDay(), getDriverBookingCutoffDay()));
        setDriverBookingCutoffTimeOfDay((int) defaults(extension.getDriverBookingCutoffTimeOfDay(), getDriverBookingCutoffTimeOfDay()));
        setCorridorDescriptionTitle((String) defaults(extension.getCorridorDescriptionTitle(), getCorridorDescriptionTitle()));
        setCorridorDescription((String) defaults(extension.getCorridorDescription(), getCorridorDescription()));

        return this;
    }

    /**
     * Checks for null only. A boxed Boolean from isEnabled or isActive is never null, so those two
     * fields always take the extension's value.
     */
    private Object defaults(Object value, Object fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Used for primitive numbers, so a real zero in the extension cannot be told apart from an
     * unset one. Values cast back to int or float afterwards round-trip exactly, because they were
     * only widened.
     */
    private double defaults(double value, double fallback) {
        return value == 0 ? fallback : value;
    }

    /**
     * Serializable active range for a corridor. The only constructor takes ints, so both fields
     * start non-null, but the setters may later store null. There is no no-argument constructor,
     * so both values must be supplied.
     */
    public static class CorridorSchedule implements Serializable {
        Integer activeFromMinutes;
        Integer activeUntilMinutes;

        public Integer getActiveFromMinutes() {
            return activeFromMinutes;
        }

        public void setActiveFromMinutes(Integer activeFromMinutes) {
            this.activeFromMinutes = activeFromMinutes;
        }

        public Integer getActiveUntilMinutes() {
            return activeUntilMinutes;
        }

        public void setActiveUntilMinutes(Integer activeUntilMinutes) {
            this.activeUntilMinutes = activeUntilMinutes;
        }

        public CorridorSchedule(int activeFromMinutes, int activeUntilMinutes) {
            this.activeFromMinutes = activeFromMinutes;
            this.activeUntilMinutes = activeUntilMinutes;
        }
    }
}
