package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.call;
import static com.beltavel.carmaridepool.Screens.drain;
import static com.beltavel.carmaridepool.Screens.find;
import static com.beltavel.carmaridepool.Screens.fromDrawer;
import static com.beltavel.carmaridepool.Screens.map;
import static com.beltavel.carmaridepool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.CorridorTripList;
import com.beltavel.carmaridepool.model.FeatureToggleList;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.util.CorridorPaginatorAdapter;
import com.beltavel.carmaridepool.util.CorridorPaginatorPage;
import com.beltavel.carmaridepool.util.CorridorViewPager;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yalantis.phoenix.PullToRefreshView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.servers.StandIns;

/**
 * The home map and its corridors, a corridor's departures and booking a seat, the payment
 * wait, the return trip, corridor details and a hub launching soon, for Anna signed in with the LinkedIn app.
 */
@RunWith(RobolectricTestRunner.class)
public class RidingJobsTest {

  private static final String CARMA = "http://127.0.0.1:8089";
  /** The sessions the seed gives Anna and Ben on the stand-in, for what other clients do there. */
  private static final String ANNA = "Bearer carma-token-anna";
  private static final String BEN = "Bearer carma-token-ben";
  private static final double SOMA = 37.7764;
  private static final double PALO_ALTO = 37.4446;
  private static final double OAKLAND = 37.8044;

  private ActivityController<HomeActivity> homeController;
  private ActivityController<SchedulesActivity> schedulesController;
  /** The departures' intent as Home started it for a result, and the result they gave. */
  private Intent departures;
  private Intent result;

  @Before public void freshStandIns() {
    StandIns.stop();
    StandIns.start();
  }

  /** The corridors' hubs on the map, the next booking's panel, the drawer's header and each
   * section's screen; within 15 minutes the toggles are not fetched again. */
  @Test public void homeShowsHubsNextBookingAndADrawerOpeningEachSection() throws Exception {
    Intent next = SignIn.withLinkedInApp("li-token-anna");
    Booking booked = bookedSeat();
    HomeActivity home = home(next);

    Set<Double> hubs = new HashSet<>();
    for (Marker hub : map(home).getMarkers()) {
      hubs.add(hub.getPosition().latitude);
    }
    assertEquals(new HashSet<>(Arrays.asList(SOMA, PALO_ALTO, OAKLAND)), hubs);
    assertEquals(TimeFormatter.toHourAndMinute(home, booked.getTrip().getSchedule().getEffectiveTime()),
        text(home, R.id.schedule_time));
    assertEquals("Anna Lind", text(home, R.id.user_nome));
    assertEquals("Engineer at Example Labs", text(home, R.id.user_email));
    AppStart.write(home.getWindow().getDecorView(), home);

    Object[][] sections = {{R.string.title_activity_profile, ProfileActivity.class},
        {R.string.menu_bookings, BookingListActivity.class}, {R.string.menu_payments, PaymentsActivity.class},
        {R.string.menu_driver_license, DriverLicenseChoiceActivity.class}, {R.string.title_activity_help, HelpActivity.class}};
    for (Object[] section : sections) {
      assertEquals(((Class<?>) section[1]).getName(), fromDrawer(home, (Integer) section[0]).getComponent().getClassName());
    }

    ClassDao<FeatureToggleList> toggles = new Worm().getUserRepository().getClassDao(FeatureToggleList.class);
    assertTrue(stored(toggles));
    toggles.deleteObject("<SINGLETON_INSTANCE>");
    homeController.pause().resume();
    AppStart.settle();
    assertFalse(stored(toggles));
  }

  /** Once the server no longer knows the session (a 401), Home logs out to the sign-in page. */
  @Test public void homeLogsOutWhenTheServerRefusesTheSession() throws Exception {
    HomeActivity home = home();
    StandIns.stop();
    StandIns.start();
    homeController.pause().resume();
    AppStart.settle();
    Intent intro = shadowOf(home).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
    assertTrue(intro.getBooleanExtra("INTENT_EXTRA_GO_TO_LOGIN_PAGE", false));
  }

  /** Unpaid (billing's default), the polled payment fails and the departures say why. */
  @Test public void unpaidBookingEndsInTheDeclinedMessage() throws Exception {
    SchedulesActivity schedules = departures(home(), SOMA);
    reserveOnThirdDay(schedules).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    runPolling(polling());
    AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(schedules.getString(R.string.booking_error_card_declined), shadowOf(declined).getMessage().toString());
    AppStart.write(declined.getWindow().getDecorView(), schedules);
    assertFalse(schedules.isFinishing());
  }

  /** A paid booking: a tap on a hub's info window opens its corridor's departures; the arrows go
   * from day to day, a pull refreshes, and Reserve in the confirm dialog books the seat on the
   * stand-in; the departures close with the booking and Home shows the confirmation card with its
   * sound. */
  @Test public void paidBookingShowsTheConfirmationCardWithItsSound() throws Exception {
    List<ShadowMediaPlayer> players = sounds();
    StandIns.billing().setPaid(true);
    HomeActivity home = home();
    SchedulesActivity schedules = departures(home, SOMA);
    CorridorViewPager pager = (CorridorViewPager) schedules.findViewById(R.id.corridor_departure_pager);
    assertEquals("Departures to Palo Alto", text(schedules, R.id.schedule_corridor_info));
    tap(schedules, R.id.schedule_next_corridor_imagebutton);
    assertEquals(1, pager.getCurrentItem());
    tap(schedules, R.id.schedule_prev_corridor_imagebutton);
    assertEquals(0, pager.getCurrentItem());
    PullToRefreshView pull = (PullToRefreshView) schedules.findViewById(R.id.schedules_pull_to_refresh);
    pull(pull);
    assertTrue(pull.isRefreshing());
    AppStart.settle();
    assertFalse(pull.isRefreshing());

    AlertDialog confirm = reserveOnThirdDay(schedules);
    assertEquals("Drive this trip for $4.25 on **** 4242?", shadowOf(confirm).getMessage().toString());
    AppStart.write(confirm.getWindow().getDecorView(), schedules);
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    Intent polling = polling();
    Booking booking = (Booking) polling.getSerializableExtra("booking_intent_key");
    assertEquals("PENDING", booking.getPaymentState());
    assertEquals("DRIVER", booking.getRole());
    closedWithTheBooking(home, schedules, polling);
    View card = home.findViewById(R.id.booking_confirmation_container);
    assertEquals(View.VISIBLE, card.getVisibility());
    AppStart.write(home.getWindow().getDecorView(), home);
    int playing = 0;
    for (ShadowMediaPlayer player : players) {
      if (player.getState() == ShadowMediaPlayer.State.STARTED) {
        playing++;
        assertEquals(sound(home, R.raw.booking_accepted), player.getDataSource());
      }
    }
    assertEquals(1, playing);
  }

  /** The payment wait and the booking's third way in: a payment still pending after 30 s closes the departures with a
   * notice and a spinner notification; its failure comes as a notification whose tap opens the
   * departures with the reason. (The server here takes the payment late, unlike the stand-in.) */
  @Test public void slowPaymentFailureComesAsANotificationOpeningTheDepartures() throws Exception {
    SchedulesActivity schedules = departures(home(), SOMA);
    reserveOnThirdDay(schedules).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    BookingPaymentStatePollingServiceTest.start(polling(), new BookingPaymentStatePollingServiceTest.Server(9, "FAILED"));
    NotificationManager notifications = (NotificationManager) schedules.getSystemService(Context.NOTIFICATION_SERVICE);
    for (int i = 0; i < 2000 && shadowOf(notifications).getNotification(101) == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    AlertDialog takingLong = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(schedules.getString(R.string.schedules_booking_payment_taking_long_body), shadowOf(takingLong).getMessage().toString());
    takingLong.dismiss();
    idle();
    assertTrue(schedules.isFinishing());
    assertNull(shadowOf(notifications).getNotification(102));

    Notification failed = shadowOf(notifications).getNotification(101);
    assertEquals("Booking failed", shadowOf(failed).getContentTitle().toString());
    Intent[] stack = shadowOf(failed.contentIntent).getSavedIntents();
    SchedulesActivity again = Robolectric.buildActivity(SchedulesActivity.class, stack[stack.length - 1]).setup().get();
    AppStart.settle();
    AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Booking failed", shadowOf(reason).getTitle().toString());
    assertEquals(shadowOf(failed).getContentText().toString(), shadowOf(reason).getMessage().toString());
    AppStart.write(reason.getWindow().getDecorView(), again);
  }

  /** The card's return button opens the reverse corridor's departures at the same time. */
  @Test public void returnButtonOpensTheReverseCorridorsDepartures() throws Exception {
    HomeActivity home = confirmationCard();
    Booking booking = (Booking) result.getSerializableExtra("BOOKING");
    home.findViewById(R.id.booking_button_return).performClick();
    idle();
    ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(1969, started.requestCode);
    assertEquals(12, ((Corridor) started.intent.getSerializableExtra("schedules_intent_extras_key")).getId());
    assertEquals((long) booking.getTrip().getSchedule().getEffectiveTime(),
        started.intent.getLongExtra("schedules_intent_extras_key_timestamp", 0));
  }

  /** For a corridor with no reverse corridor the card's return button says so. */
  @Test public void returnButtonWithoutReverseCorridorSaysNoReturnTrip() throws Exception {
    StandIns.change(seed -> seed.getAsJsonArray("corridors").get(0).getAsJsonObject().remove("reverseCorridorId"));
    HomeActivity home = home();
    Booking booking = bookedSeat();
    Corridor corridor = new CorridorService().getCorridor(11).toBlocking().first();
    corridor.extend(new CorridorService().getCorridorInformation(11).toBlocking().first());
    home.onActivityResult(1969, 1969, HomeActivity.createIntent(booking, corridor));
    idle(2);
    home.findViewById(R.id.booking_button_return).performClick();
    idle();
    assertEquals(home.getString(R.string.booking_confirmation_return_not_available),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  /** The departures' info icon opens the corridor's details, cars, route picture and valet. */
  @Test public void corridorInformationShowsDetailsCarsRouteAndValet() throws Exception {
    SchedulesActivity schedules = departures(home(), SOMA);
    shadowOf(schedules).clickMenuItem(R.id.schedules_activity_info_icon);
    Intent next = shadowOf(schedules).getNextStartedActivity();
    CorridorInformationActivity info = Robolectric.buildActivity(CorridorInformationActivity.class, next).setup().get();
    AppStart.settle();
    AppStart.write(info.getWindow().getDecorView(), info);
    assertEquals("SoMa", text(info, R.id.corridor_info_from_name));
    assertEquals("200 University Avenue, Palo Alto, CA 94301", text(info, R.id.corridor_info_to_address));
    assertEquals(2, ((ViewGroup) info.findViewById(R.id.corridor_info_cars_list)).getChildCount());
    Drawable route = ((ImageView) info.findViewById(R.id.corridor_route_map)).getDrawable();
    assertTrue(route instanceof GlideDrawable);

    tap(info, R.id.corridor_info_valet_email);
    Intent email = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, email.getAction());
    assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("SoMa"));
    tap(info, R.id.corridor_info_valet_call);
    assertEquals("tel:+1 415 555 0199", shadowOf(info).getNextStartedActivity().getDataString());
  }

  /** The hub of a corridor not running yet opens its launching-soon page, with an e-mail button. */
  @Test public void hubNotRunningYetOpensLaunchingSoonWithEmail() throws Exception {
    HomeActivity home = home();
    GoogleMap map = map(home);
    tapHub(map, OAKLAND);
    assertNotNull(find(map.getInfoWindowView(), home.getString(R.string.map_launching_soon)));
    map.performInfoWindowClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    LaunchingSoonHubActivity hub = Robolectric.buildActivity(LaunchingSoonHubActivity.class, next).setup().get();
    AppStart.settle();
    idle(); // a frame lays the slider out, so that its images load
    AppStart.settle();
    AppStart.write(hub.getWindow().getDecorView(), hub);
    assertTrue(text(hub, R.id.launching_soon_body).contains("1 Lake Merritt Plaza, Oakland"));
    tap(hub, R.id.launching_soon_email_button);
    Intent email = shadowOf(hub).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("Oakland"));
  }

  /** The booking's checks before the confirm dialog (the driver cutoff, a trip already booked, a trip that has
   * left since the page was loaded) and the server's refusals: a trip filled since the page was
   * loaded, which is then refreshed, and, once no driver is required (the app then checks no
   * cutoff), a cutoff passed. */
  @Test public void tripChecksAndServerRefusalsLeadToTheirDialogs() throws Exception {
    StandIns.billing().setPaid(true);
    StandIns.change(seed -> {
      seed.getAsJsonArray("corridors").get(0).getAsJsonObject().addProperty("driverBookingCutoffTimeOfDay", 0);
      seed.getAsJsonArray("vehicles").get(0).getAsJsonObject().addProperty("capacity", 1);
    });
    Intent next = SignIn.withLinkedInApp("li-token-anna");
    SchedulesActivity schedules = departures(home(next), SOMA);
    seats(page(schedules), "8:15").performClick();
    AppStart.settle();
    assertCutoffPassed(schedules, ShadowAlertDialog.getLatestAlertDialog(), "12:00");

    View day = thirdDay(schedules);
    book(BEN, trip(day, "7:30"), "RIDER");
    assertEquals(schedules.getString(R.string.booking_error_bad_trip_state), shadowOf(reserve(day, "7:30")).getMessage().toString());
    assertEquals("0 seats left", seats(day, "7:30").getText().toString());
    assertFalse(seats(day, "7:30").hasOnClickListeners());
    book(ANNA, trip(day, "8:15"), "DRIVER");
    pull(schedules.findViewById(R.id.schedules_pull_to_refresh));
    AppStart.settle();
    seats(day, "8:15").performClick();
    idle();
    assertEquals(schedules.getString(R.string.schedules_booking_already_exist_message),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    schedules.onTripClick(new Gson().fromJson("{id: 1, schedule: {effectiveTime: 1000, baseEffectiveTime: 1000}}",
        CorridorTrip.class), false);
    idle();
    assertEquals(schedules.getString(R.string.schedules_error_trip_in_past_body),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    StandIns.change(seed -> seed.getAsJsonObject("featureToggles").addProperty("driverBookingRequired", 0));
    schedules = departures(home(next), SOMA);
    assertCutoffPassed(schedules, reserve(page(schedules), "8:15"), "9:30");
  }

  /** Booking with cards but none the default, then with no card, a seat's tap leads to Payments. */
  @Test public void noDefaultCardOrNoCardLeadsToPayments() throws Exception {
    SchedulesActivity schedules = departures(home(), SOMA);
    JsonObject card = new JsonObject();
    card.addProperty("token", call("POST", "https://api.stripe.com/v1/tokens?card%5Bnumber%5D=5555555555554444"
        + "&card%5Bexp_month%5D=10&card%5Bexp_year%5D=30&card%5Bcvc%5D=123", "Basic c2tfZGV2X3N0YW5kaW46", new JsonObject())
        .get("id").getAsString());
    int second = call("POST", CARMA + "/api/rtr/v1.0/object/users/SELF/paymentTokens/Stripe", ANNA, card).get("id").getAsInt();
    call("DELETE", CARMA + "/v1/users/SELF/paymentTokens/701", ANNA, null);
    leadsToPayments(schedules, R.string.schedules_error_no_default_credit_card_title);
    call("DELETE", CARMA + "/v1/users/SELF/paymentTokens/" + second, ANNA, null);
    leadsToPayments(schedules, R.string.schedules_error_no_credit_card_title);
  }

  /** Back on the departures (the cards are fetched again), a seat's tap shows the dialog with this
   * title, whose OK opens Payments. */
  private void leadsToPayments(SchedulesActivity schedules, int title) throws Exception {
    drain(schedules);
    schedulesController.pause().resume();
    AppStart.settle();
    page(schedules).findViewById(R.id.schedule_available_seats_button).performClick();
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(schedules.getString(title), shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(PaymentsActivity.class.getName(), shadowOf(schedules).getNextStartedActivity().getComponent().getClassName());
  }

  // ************************* helpers *************************

  private HomeActivity home() throws Exception {
    return home(SignIn.withLinkedInApp("li-token-anna"));
  }

  private HomeActivity home(Intent next) throws Exception {
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    homeController = Robolectric.buildActivity(HomeActivity.class, next).setup();
    AppStart.settle();
    return homeController.get();
  }

  /** A paid seat on a trip four days or more ahead (past every cutoff rule), as a paid booking leaves it. */
  private static Booking bookedSeat() {
    StandIns.billing().setPaid(true);
    Map<String, Object> from = new HashMap<>();
    from.put("fromTimestamp", System.currentTimeMillis() + 4 * 24 * 3600 * 1000L);
    CorridorTrip trip = new CorridorService().getCorridorTrips(new CorridorService().getCorridor(11).toBlocking().first(), from)
        .toBlocking().first().getTrips().get(0);
    return new BookingService().createBookingForTrip(trip, false).toBlocking().first();
  }

  /** Taps the hub at this latitude on the map and its info window; opens the screen it starts. */
  private SchedulesActivity departures(HomeActivity home, double latitude) throws Exception {
    GoogleMap map = map(home);
    tapHub(map, latitude);
    map.performInfoWindowClick();
    ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(1969, started.requestCode);
    departures = started.intent;
    schedulesController = Robolectric.buildActivity(SchedulesActivity.class, started.intent).setup();
    AppStart.settle();
    return schedulesController.get();
  }

  private static void tapHub(GoogleMap map, double latitude) {
    for (Marker hub : map.getMarkers()) {
      if (hub.getPosition().latitude == latitude) {
        map.performMarkerClick(hub);
      }
    }
  }

  /** A paid booking: the departures close with the new booking, which Home receives. */
  private HomeActivity confirmationCard() throws Exception {
    StandIns.billing().setPaid(true);
    HomeActivity home = home();
    SchedulesActivity schedules = departures(home, SOMA);
    reserveOnThirdDay(schedules).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    return closedWithTheBooking(home, schedules, polling());
  }

  /** The booking's payment polled: the departures close with it and Home receives it. */
  private HomeActivity closedWithTheBooking(HomeActivity home, SchedulesActivity schedules, Intent polling) throws Exception {
    runPolling(polling);
    assertTrue(schedules.isFinishing());
    assertEquals(1969, shadowOf(schedules).getResultCode());
    result = shadowOf(schedules).getResultIntent();
    shadowOf(home).receiveResult(departures, 1969, result);
    idle(2);
    return home;
  }

  /** Runs the payment polling that the app started, with the app's intent, until it answers. */
  private static void runPolling(Intent polling) throws Exception {
    Robolectric.buildService(BookingPaymentStatePollingService.class, polling).create().startCommand(0, 1);
    AppStart.settle();
  }

  /** Every sound the app prepares can be played (the device's media decoder); collects the players. */
  private static List<ShadowMediaPlayer> sounds() {
    List<ShadowMediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    return players;
  }

  private static DataSource sound(Activity activity, int raw) {
    return DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + raw));
  }

  /** Taps the seats of the trip leaving at this time on the page and Reserve in the confirm
   * dialog; returns the dialog that follows. */
  private static AlertDialog reserve(View page, String departure) throws Exception {
    seats(page, departure).performClick();
    AppStart.settle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** The seats button of the trip leaving at this time on the page. */
  private static TextView seats(View page, String departure) {
    ViewGroup rows = (ViewGroup) page.findViewById(R.id.schedules_list_container);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView time = (TextView) rows.getChildAt(i).findViewById(R.id.schedule_departure_time_textview);
      if (time != null && time.getText().toString().startsWith(departure)) {
        return (TextView) rows.getChildAt(i).findViewById(R.id.schedule_available_seats_button);
      }
    }
    return null;
  }

  /** The trip leaving at this time, as the page was first built with it. */
  private static CorridorTrip trip(View page, String departure) {
    for (CorridorTrip trip : ((CorridorTripList) page.getTag()).getTrips()) {
      if (CorridorPaginatorPage.createDepartureTime(page.getContext(), trip.getSchedule().getEffectiveTime()).startsWith(departure)) {
        return trip;
      }
    }
    return null;
  }

  /** Books the trip as another client of the stand-in would, with this person's session. */
  private static void book(String session, CorridorTrip trip, String role) throws Exception {
    JsonObject data = new JsonObject();
    data.addProperty("tripId", trip.getId());
    data.addProperty("role", role);
    data.addProperty("baseEffectiveTime", trip.getSchedule().getBaseEffectiveTime());
    call("POST", CARMA + "/v2/users/SELF/bookings", session, data);
  }

  /** Goes two days on and taps the first trip's seats; the dialog shown. */
  private static AlertDialog reserveOnThirdDay(SchedulesActivity schedules) throws Exception {
    thirdDay(schedules).findViewById(R.id.schedule_available_seats_button).performClick();
    AppStart.settle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Goes two days on with the arrow (past every cutoff rule); that day's page. */
  private static View thirdDay(SchedulesActivity schedules) throws Exception {
    for (int i = 0; i < 2; i++) {
      tap(schedules, R.id.schedule_next_corridor_imagebutton);
      AppStart.settle();
    }
    return page(schedules);
  }

  /** The dialog of a booking refused for the cutoff that closed it at that time (the corridor's
   * booking cutoff is 21:30, the driver cutoff here midnight). */
  private static void assertCutoffPassed(SchedulesActivity schedules, AlertDialog dialog, String cutoff) {
    assertEquals(schedules.getString(R.string.booking_failed_title), shadowOf(dialog).getTitle().toString());
    assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Booking closed at " + cutoff));
  }

  /** The departures page on show (a refresh sets it up again with a new list, under its old tag). */
  private static View page(SchedulesActivity schedules) {
    CorridorViewPager pager = (CorridorViewPager) schedules.findViewById(R.id.corridor_departure_pager);
    return pager.findViewWithTag(((CorridorPaginatorAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
  }

  /** A finger pulling the list down by a third of the screen and letting go. */
  private static void pull(View view) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    for (int y = 40; y <= 300; y += 30) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300, 0));
  }

  /** The payment polling as the app started it (other services it started are passed over). */
  private static Intent polling() {
    Intent started;
    do {
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    } while (!started.getComponent().getClassName().equals(BookingPaymentStatePollingService.class.getName()));
    return started;
  }

  private static void tap(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  private static boolean stored(ClassDao<?> dao) {
    try {
      return dao.getObject("<SINGLETON_INSTANCE>") != null;
    } catch (DaoException missing) {
      return false;
    }
  }

  /** Runs the main looper's work for the next second (animations, delayed taps). */
  private static void idle() {
    idle(1);
  }

  /** The card's animations take two seconds. */
  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

}
