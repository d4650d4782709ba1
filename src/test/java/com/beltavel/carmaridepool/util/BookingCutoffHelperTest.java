package com.beltavel.carmaridepool.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavel.carmaridepool.SignIn;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.google.gson.Gson;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cutoffs of a seat's booking for Anna, who is not a trusted driver: the driver cutoff
 * (the weekday before the trip, 18:00) while no driver has booked the trip, else the corridor's
 * booking cutoff (the day before, 21:30); a press at the cutoff's millisecond is still in time.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingCutoffHelperTest {

  private static final Corridor CORRIDOR = new Gson().fromJson("{bookingCutoffDay: 'YESTERDAY', bookingCutoffTimeOfDay: 1290,"
      + " driverBookingCutoffDay: 'PREV_WEEKDAY', driverBookingCutoffTimeOfDay: 1080}", Corridor.class);

  @Test public void driverCutoffUntilADriverHasBookedThenTheBookingCutoff() throws Exception {
    SignIn.withLinkedInApp("li-token-anna");
    BookingCutoffHelper helper = new BookingCutoffHelper();
    // Monday 7 January 2030, 7:30: the weekday before is Friday the 4th.
    CorridorTrip monday = trip(at(7, 7, 30), "");
    assertTrue(helper.validateBookingCutoffTime(CORRIDOR, monday, at(4, 18, 0)));
    assertFalse(helper.validateBookingCutoffTime(CORRIDOR, monday, at(4, 18, 0) + 1));
    CorridorTrip tuesday = trip(at(8, 7, 30), "");
    assertTrue(helper.validateBookingCutoffTime(CORRIDOR, tuesday, at(7, 18, 0)));
    assertFalse(helper.validateBookingCutoffTime(CORRIDOR, tuesday, at(7, 18, 1)));

    CorridorTrip driven = trip(at(7, 7, 30), "{role: 'DRIVER'}");
    assertTrue(helper.validateBookingCutoffTime(CORRIDOR, driven, at(6, 21, 30)));
    assertFalse(helper.validateBookingCutoffTime(CORRIDOR, driven, at(6, 21, 31)));
  }

  private static CorridorTrip trip(long time, String booking) {
    return new Gson().fromJson("{schedule: {effectiveTime: " + time + ", baseEffectiveTime: " + time + "},"
        + " bookingsV2: [" + booking + "]}", CorridorTrip.class);
  }

  /** That day of January 2030 at that time, on the device's clock. */
  private static long at(int day, int hour, int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(2030, Calendar.JANUARY, day, hour, minute);
    return calendar.getTimeInMillis();
  }
}
