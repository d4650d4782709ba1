package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.book;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.call;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.latestDialog;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.beltavel.carmaridepool.model.Booking;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.StandIns;

/** The cancel rules of a booking that the stand-in's bookings don't reach on their own. */
@RunWith(RobolectricTestRunner.class)
public class BookingListActivityTest {

  private static final long HOUR = 3600 * 1000L;

  /**
   * Restarted for each test so that bookings made in one test do not show up in another.
   */
  @Before public void freshServers() {
    StandIns.stop();
    StandIns.start();
  }

  /** CALL_VALET offers a call; past the refund cutoff the dialog warns of the hours between the
   * cutoff and the departure (singular for exactly one); before it, it just asks. */
  @Test public void cancelDialogFollowsTheCancelRule() throws Exception {
    BookingListActivity list = Robolectric.buildActivity(BookingListActivity.class).setup().get();
    long now = System.currentTimeMillis();
    // CALL_VALET gives the valet message even though the cutoff (now plus 7 h) is still ahead.
    assertEquals(list.getString(R.string.cancel_booking_confirmed_driver), ask(list, booking(1, now + 9 * HOUR, now + 7 * HOUR, "CALL_VALET")));
    // Cutoff one hour ago, departure in one hour: past the cutoff, and 2 hours lie between the
    // cutoff and the departure.
    assertTrue(ask(list, booking(2, now + HOUR, now - HOUR, "AUTOMATIC")).contains("within 2 hours of departure"));
    // Half an hour on each side gives exactly 1 hour, so the singular "hour" is expected.
    assertTrue(ask(list, booking(3, now + HOUR / 2, now - HOUR / 2, "AUTOMATIC")).contains("within 1 hour of departure"));
    assertEquals(list.getString(R.string.cancel_booking_general), ask(list, booking(4, now + 9 * HOUR, now + 7 * HOUR, "AUTOMATIC")));
  }

  /** The stand-in refuses: cancel_via_valet (a driver's booking) offers the call to the valet; any
   * other refusal (a booking already cancelled) shows its booking_cancel_error_prefix_ message. */
  @Test public void cancelRefusedByTheServer() throws Exception {
    // Anna, with billing paid, gets a driver booking and a rider booking; the rider one is then
    // cancelled through the REST API, so cancelling it again from the app is refused.
    SignIn.withLinkedInApp("li-token-anna");
    StandIns.billing().setPaid(true);
    int driver = book(12, 5, "DRIVER");
    int rider = book(11, 4, "RIDER");
    call("DELETE", "/v2/users/SELF/bookings/" + rider, null);
    BookingListActivity list = Robolectric.buildActivity(BookingListActivity.class).setup().get();

    // A zero time and a null method are enough here, since only the id reaches the server.
    list.cancelBooking(booking(driver, 0, 0, null));
    AppStart.settle();
    AlertDialog valet = latestDialog();
    assertEquals(list.getString(R.string.error_title), shadowOf(valet).getTitle().toString());
    assertEquals(list.getString(R.string.cancel_booking_confirmed_driver), message(valet));
    valet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    assertEquals("tel:" + list.getString(R.string.carma_phone_number), shadowOf(list).getNextStartedActivity().getDataString());

    list.cancelBooking(booking(rider, 0, 0, null));
    AppStart.settle();
    assertEquals(list.getString(R.string.booking_cancel_error_prefix_default), message(latestDialog()));
  }

  /**
   * With a null method the concatenation writes the JSON literal null, not a quoted string.
   */
  private static Booking booking(int id, long departure, long refundCutoff, String method) {
    return new Gson().fromJson("{\"id\": " + id + ", \"trip\": {\"schedule\": {\"effectiveTime\": " + departure + "}}, "
        + "\"cancellationRefundCutoffTimestamp\": " + refundCutoff + ", \"cancellationMethod\": " + (method == null ? null : "\"" + method + "\"") + "}", Booking.class);
  }

  /**
   * Dialogs are not dismissed between calls, so the message is read from the latest one.
   */
  private static String ask(BookingListActivity list, Booking booking) throws Exception {
    list.onCancelButtonClick(booking);
    AppStart.settle();
    return message(latestDialog());
  }
}
