package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beltavel.carmaridepool.host.CarUnit;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.bluetooth.BluetoothService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarShareJobsTest {

  /** Fresh stand-ins; Anna has the bluetoothUnlockAvailable toggle. */
  @Before public void freshStandIns() {
    StandIns.stop();
    StandIns.start();
    StandIns.change(seed -> seed.getAsJsonObject("featureToggles").addProperty("bluetoothUnlockAvailable", 1));
  }

  /** A pod's info window on the car-share tab, a car and two times, Book now, and the
   * confirmation on Home shows what the Denali stand-in reserved. With Denali out of reach the
   * screen has no cars, and Book now does nothing. */
  @Test public void reservesACarAtAPod() throws Exception {
    HomeActivity home = homeInUnifiedMode();
    // The intro's sign-in also signed in to car share (the member's session from the stand-in).
    assertEquals("6b336f32-0000-4000-8000-000000000001",
        IOCProvider.getInstance().get(CurrentUserService.class).getCcsAccessToken());
    GoogleMap map = map(home);
    assertEquals(3, map.getMarkers().size());
    for (Marker m : map.getMarkers()) {
      if (m.getPosition().latitude == 37.7199445) {
        map.performMarkerClick(m);
      }
    }
    assertEquals("Balboa Park BART\n2 car types\nBook now", texts(map.getInfoWindowView()));
    map.performInfoWindowClick();
    Intent started = shadowOf(home).getNextStartedActivityForResult().intent;

    StandIns.stop();
    CCSBookingActivity offline = Robolectric.buildActivity(CCSBookingActivity.class, started).setup().get();
    AppStart.settle();
    offline.findViewById(R.id.ccsbooking_book_now_button).performClick();
    assertFalse(offline.isFinishing());
    StandIns.start();

    CCSBookingActivity booking = Robolectric.buildActivity(CCSBookingActivity.class, started).setup().get();
    AppStart.settle();
    ViewPager cars = (ViewPager) booking.findViewById(R.id.ccs_slider_view_pager);
    assertEquals(2, cars.getAdapter().getCount());
    cars.setCurrentItem(1);
    Calendar pickup = Calendar.getInstance();
    pickup.add(Calendar.DAY_OF_MONTH, 1);
    pickup.set(Calendar.HOUR_OF_DAY, 10);
    pickup.set(Calendar.MINUTE, 0);
    pick(booking, R.id.ccsbooking_pick_up_button, pickup);
    pickup.set(Calendar.HOUR_OF_DAY, 14);
    pick(booking, R.id.ccsbooking_return_button, pickup);
    booking.findViewById(R.id.ccsbooking_book_now_button).performClick();
    AppStart.settle();

    assertTrue(booking.isFinishing());
    shadowOf(home).receiveResult(started, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
    AppStart.settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // 4 hours of the Fiat at $6.00 an hour, as the stand-in priced the reservation.
    assertEquals("Pick-up\nTomorrow\n10:00 AM\nReturn\nTomorrow\n2:00 PM\nBalboa Park BART\nFiat 500*\n$24.00",
        texts(home.findViewById(R.id.ccsbooking_confirmation_data_box)).replace('\u202F', ' '));
    assertTrue(home.findViewById(R.id.ccsbooking_confirmation_root).isShown());
  }

  /** With the toggle, an upcoming booking and Bluetooth on, the key fob finds the booked car,
   * unlocks it with the booking's unlock token and shows it (vibration, sound, message). */
  @Test public void unlocksTheBookedCarOverBluetooth() throws Exception {
    JsonObject booking = upcomingBooking();
    CarUnit car = new CarUnit(booking.getAsJsonObject("trip").getAsJsonObject("vehicle").get("number").getAsInt());
    List<ShadowMediaPlayer> sounds = new ArrayList<>();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    HomeActivity home = homeWithBluetooth(true);
    car.advertise();
    AppStart.settle();

    View fob = home.findViewById(R.id.keyfob);
    assertTrue(fob.isShown());
    fob.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    home.findViewById(R.id.unlock).performClick();
    AppStart.settle();

    assertEquals(1, car.frames.size());
    assertEquals(0x31, car.frames.get(0)[7]);
    assertArrayEquals(unlockToken(booking), CarUnit.payload(car.frames.get(0)));
    assertEquals(home.getString(R.string.unlocked_vehicle), ShadowToast.getTextOfLatestToast());
    assertArrayEquals(new long[] {0, 80, 160, 80}, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    List<String> played = new ArrayList<>();
    for (ShadowMediaPlayer sound : sounds) {
      if (sound.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
        played.add(sound.getSourceUri().getLastPathSegment());
      }
    }
    assertEquals(List.of(String.valueOf(R.raw.car_unlock)), played);
  }

  /** Lock is retried (after 300 ms, up to three attempts) only on the car's protocol error 0x7F;
   * the last failure, or any other error at once, shows its code. */
  @Test public void retriesALockOnlyOnProtocolErrors() throws Exception {
    JsonObject booking = upcomingBooking();
    CarUnit car = new CarUnit(booking.getAsJsonObject("trip").getAsJsonObject("vehicle").get("number").getAsInt());
    HomeActivity home = homeWithBluetooth(true);
    car.advertise();
    AppStart.settle();
    home.findViewById(R.id.keyfob).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    car.answer(0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F, 5);
    String[] shown = {home.getString(R.string.locked_vehicle), home.getString(R.string.could_not_lock_vehicle, "127"),
        home.getString(R.string.could_not_lock_vehicle, "5")};
    int[] frames = {3, 6, 7};
    for (int i = 0; i < 3; i++) {
      if (home.findViewById(R.id.keyfob).getScaleX() < 0.9f) {
        home.findViewById(R.id.keyfob).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      }
      home.findViewById(R.id.lock).performClick();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      assertEquals(frames[i], car.frames.size());
      assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
    }
  }

  /** With Bluetooth off, the map asks to turn it on. */
  @Test public void asksToTurnBluetoothOn() throws Exception {
    HomeActivity home = homeWithBluetooth(false);
    Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
  }

  /** Anna signs in from the intro with unified mode set, as the tools screen leaves it. */
  static HomeActivity homeInUnifiedMode() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("UNIFIED_MODE", true).commit();
    Intent next = SignIn.withLinkedInApp("li-token-anna");
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    AppStart.settle();
    return home;
  }

  /** Home in unified mode with the phone's Bluetooth on or off; binding the app's BluetoothService
   * hands back its binder, as Android does. */
  static HomeActivity homeWithBluetooth(boolean on) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    BluetoothService service = Robolectric.buildService(BluetoothService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class), service.onBind(null));
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    return homeInUnifiedMode();
  }

  /** Anna's paid seat on a trip a few days ahead, booked on the Carma stand-in as from another
   * device of hers. */
  static JsonObject upcomingBooking() throws Exception {
    StandIns.billing().setPaid(true);
    JsonObject trip = carma("GET", "/v1/tripCorridors/11/trips?fromTimestamp=" + (System.currentTimeMillis() + 3 * 86400000L), null)
        .getAsJsonArray("trips").get(0).getAsJsonObject();
    return carma("POST", "/v2/users/101/bookings", "{\"tripId\": " + trip.get("id") + ", \"baseEffectiveTime\": "
        + trip.getAsJsonObject("schedule").get("baseEffectiveTime") + "}");
  }

  static byte[] unlockToken(JsonObject booking) throws Exception {
    JsonArray bytes = carma("GET", "/v2/users/101/bookings/" + booking.get("id") + "/unlockToken", null).getAsJsonArray("bytes");
    byte[] token = new byte[bytes.size()];
    for (int i = 0; i < token.length; i++) {
      token[i] = bytes.get(i).getAsByte();
    }
    return token;
  }

  static JsonObject carma(String method, String path, String json) throws Exception {
    return Screens.call(method, "http://127.0.0.1:8089" + path, "Bearer carma-token-anna",
        json == null ? null : new JsonParser().parse(json).getAsJsonObject());
  }

  /** Sets the picker that the button opens to the time and confirms it. */
  static void pick(Activity activity, int button, Calendar time) {
    activity.findViewById(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
    ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
    ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(time.get(Calendar.MINUTE));
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The texts shown in a view and its children, one a line. */
  static String texts(View view) {
    if (view instanceof TextView) {
      return ((TextView) view).getText().toString();
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String child = texts(((ViewGroup) view).getChildAt(i));
      out.append(out.length() > 0 && !child.isEmpty() ? "\n" : "").append(child);
    }
    return out.toString();
  }

}
