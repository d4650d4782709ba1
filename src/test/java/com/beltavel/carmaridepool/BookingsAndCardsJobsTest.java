package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.drain;
import static com.beltavel.carmaridepool.Screens.home;
import static com.beltavel.carmaridepool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.util.ui.UI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.servers.StandIns;

/**
 * My bookings, cancelling one, adding a card and managing cards, for Anna
 * signed in with the LinkedIn app, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingsAndCardsJobsTest {

  private static final String CARMA = "http://127.0.0.1:8089";
  private static final String ANNA = "carma-token-anna";

  @Before public void freshServers() {
    StandIns.stop();
    StandIns.start();
  }

  /** Drawer Bookings shows the booking as a card, its car picture half its width, and the valet
   * note card; the address opens a maps app, the phone the dialer; pull to refresh brings a
   * booking made meanwhile. */
  @Test public void myBookingsAsCards() throws Exception {
    StandIns.billing().setPaid(true);
    book(11, 4, "RIDER");
    HomeActivity home = home();
    BookingListActivity list = open(home, R.string.menu_bookings, BookingListActivity.class);
    RecyclerView cards = (RecyclerView) list.findViewById(R.id.cardlist_view);
    View card = cards.findViewHolderForAdapterPosition(0).itemView;
    assertEquals(card.getWidth() / 2, card.findViewById(R.id.carImageLayout).getWidth());
    AppStart.write(list.getWindow().getDecorView(), list);
    assertEquals(2, cards.getAdapter().getItemCount());
    assertEquals("700 4th Street, San Francisco, CA 94107", text(list, R.id.booking_value_origin));

    drain(list);
    list.findViewById(R.id.booking_value_origin).performClick();
    Intent maps = shadowOf(list).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, maps.getAction());
    assertTrue(maps.getDataString(), maps.getDataString().startsWith("geo:37.776400,-122.394200"));
    list.findViewById(R.id.booking_value_phone_number).performClick();
    Intent dial = shadowOf(list).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:415 555 0199", dial.getDataString());

    book(12, 5, "RIDER");
    pull(list.findViewById(R.id.pull_to_refresh));
    assertEquals(3, cards.getAdapter().getItemCount());
  }

  /** A rider's card is cancelled on the stand-in after the confirm dialog and goes; a
   * driver's card (CALL_VALET on the stand-in) offers a call to the valet instead. */
  @Test public void cancelBookingFromItsCard() throws Exception {
    StandIns.billing().setPaid(true);
    int riderBooking = book(11, 4, "RIDER");
    book(12, 5, "DRIVER");
    BookingListActivity list = open(home(), R.string.menu_bookings, BookingListActivity.class);
    RecyclerView cards = (RecyclerView) list.findViewById(R.id.cardlist_view);
    assertEquals(3, cards.getAdapter().getItemCount());

    AlertDialog confirm = tapCancel(cards, 0);
    assertEquals(list.getString(R.string.cancel_booking_general), message(confirm));
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    assertEquals(2, cards.getAdapter().getItemCount());
    assertEquals("CANCELLED", bookingState(riderBooking));

    AlertDialog valet = tapCancel(cards, 0);
    assertEquals(list.getString(R.string.cancel_booking_confirmed_driver), message(valet));
    assertEquals(list.getString(R.string.call_button), valet.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    drain(list);
    valet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    assertEquals("tel:415 555 0199", shadowOf(list).getNextStartedActivity().getDataString());
  }

  /** Payments, Type: a number failing Stripe's check is refused; a good one is formatted with
   * its brand, tokenised by the Stripe stand-in and saved on the Carma stand-in as the default, and
   * Payments learns it. */
  @Test public void addCreditCard() throws Exception {
    PaymentsActivity payments = open(home(), R.string.menu_payments, PaymentsActivity.class);
    drain(payments);
    payments.findViewById(R.id.typeCardButton).performClick();
    Intent typeCard = started(payments);
    AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, typeCard).setup().get();
    EditText number = (EditText) add.findViewById(R.id.edit_card_number);
    type(number, "4242424242424241");
    type((EditText) add.findViewById(R.id.edit_date_month), "12");
    type((EditText) add.findViewById(R.id.edit_date_year), "30");
    type((EditText) add.findViewById(R.id.edit_cvv), "123");
    assertEquals("4242 4242 4242 4241", number.getText().toString());
    assertEquals(R.drawable.visa_logo, shadowOf(((ImageView) add.findViewById(R.id.image_card_logo)).getDrawable()).getCreatedFromResId());
    add.findViewById(R.id.add_card_image_button).performClick();
    AppStart.settle();
    assertEquals(add.getString(R.string.credit_management_card_not_valid), message(latestDialog()));
    latestDialog().dismiss();

    number.setText("");
    type(number, "5555555555554444");
    assertEquals(R.drawable.mastercard_logo, shadowOf(((ImageView) add.findViewById(R.id.image_card_logo)).getDrawable()).getCreatedFromResId());
    AppStart.write(add.getWindow().getDecorView(), add);
    add.findViewById(R.id.add_card_image_button).performClick();
    AppStart.settle();
    assertTrue(add.isFinishing());
    Intent result = shadowOf(add).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    PaymentTokenModel saved = (PaymentTokenModel) result.getSerializableExtra("activity_result_data_key");
    assertEquals("**** 4444", saved.getAlias());
    assertTrue(saved.isDefaultAutoPay());

    shadowOf(payments).receiveResult(typeCard, Activity.RESULT_OK, result);
    AppStart.settle();
    assertEquals(2, ((ListView) payments.findViewById(R.id.cardsList)).getAdapter().getCount());
    JsonArray cards = call("GET", "/v1/users/SELF/paymentTokens/Stripe", null).getAsJsonArray("tokens");
    assertEquals(2, cards.size());
    assertEquals(saved.getToken(), cards.get(1).getAsJsonObject().get("token").getAsString());
    assertTrue(cards.get(1).getAsJsonObject().get("defaultAutoPay").getAsBoolean());
  }

  /** Drawer Payments lists the stand-in's cards with the default ticked; a tap on the other
   * card makes it the default there; a long press deletes one after confirming; Scan leads to adding a card
   * with the scanned card filled in. */
  @Test public void manageCards() throws Exception {
    String second = addCard("5555555555554444");
    PaymentsActivity payments = open(home(), R.string.menu_payments, PaymentsActivity.class);
    ListView list = (ListView) payments.findViewById(R.id.cardsList);
    AppStart.write(payments.getWindow().getDecorView(), payments);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals(payments.getString(R.string.credit_management_existing_cards_title), text(payments, R.id.existingCardsTitle));
    assertTrue(ticked(list, 0));
    assertFalse(ticked(list, 1));

    list.performItemClick(row(list, 1), 1, 1);
    AppStart.settle();
    assertEquals(payments.getString(R.string.credit_management_confirm_card_dialog_message), message(latestDialog()));
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    assertEquals(second, preference("payment_auto_pay"));
    assertFalse(ticked(list, 0));
    assertTrue(ticked(list, 1));

    list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
    shadowOf(payments).clickMenuItem(R.id.credit_management_delete_card);
    AppStart.settle();
    assertEquals(payments.getString(R.string.credit_management_confirm_delete_message), message(latestDialog()));
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    assertEquals(1, list.getAdapter().getCount());
    assertEquals("MasterCard", ((TextView) row(list, 0).findViewById(R.id.stripe_card_brand)).getText().toString());
    JsonArray cards = call("GET", "/v1/users/SELF/paymentTokens/Stripe", null).getAsJsonArray("tokens");
    assertEquals(1, cards.size());
    assertEquals(second, cards.get(0).getAsJsonObject().get("token").getAsString());

    drain(payments);
    payments.findViewById(R.id.scanCardButton).performClick();
    Intent scan = started(payments);
    assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
    shadowOf(payments).receiveResult(scan, Activity.RESULT_OK, new Intent()
        .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4000056655665556", 11, 2031, "321", null, null)));
    AppStart.settle();
    AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class,
        shadowOf(payments).getNextStartedActivity()).setup().get();
    assertEquals("4000 0566 5566 5556", text(add, R.id.edit_card_number));
    assertEquals("11", text(add, R.id.edit_date_month));
    assertEquals("31", text(add, R.id.edit_date_year));
    assertEquals("321", text(add, R.id.edit_cvv));
  }

  // ---------------------------------------------------------------- helpers

  static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }

  static boolean ticked(ListView list, int position) {
    return row(list, position).findViewById(R.id.stripe_card_selected).getVisibility() == View.VISIBLE;
  }

  /** Adds a card for Anna as the app does: a token from the Stripe stand-in, saved on Carma's. */
  static String addCard(String number) throws Exception {
    String query = "?card%5Bnumber%5D=" + number + "&card%5Bexp_month%5D=10&card%5Bexp_year%5D=30&card%5Bcvc%5D=123";
    String token = Screens.call("POST", "https://api.stripe.com/v1/tokens" + query, "Basic "
        + Base64.getEncoder().encodeToString("sk_dev_standin:".getBytes(StandardCharsets.UTF_8)), new JsonObject())
        .get("id").getAsString();
    JsonObject body = new JsonObject();
    body.addProperty("token", token);
    return call("POST", "/api/rtr/v1.0/object/users/SELF/paymentTokens/Stripe", body).get("token").getAsString();
  }

  private static String preference(String name) throws Exception {
    for (JsonElement p : call("GET", "/v2/users/101/preferences", null).getAsJsonArray("preferences")) {
      if (p.getAsJsonObject().get("name").getAsString().equals(name)) {
        return p.getAsJsonObject().get("value").getAsString();
      }
    }
    return null;
  }

  /** Lets the delay of a button's bounce pass and returns the screen the activity started. */
  static Intent started(Activity activity) throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UI.getStartActivityDelayMS()));
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Types the text one key at a time at the end of the field. */
  private static void type(EditText field, String text) {
    field.requestFocus();
    for (char c : text.toCharArray()) {
      field.getText().append(c);
    }
  }

  static AlertDialog latestDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  static String message(AlertDialog dialog) {
    return shadowOf(dialog).getMessage().toString();
  }

  /** Taps "Cancel booking" on the card at this position and returns the dialog it opens. */
  private static AlertDialog tapCancel(RecyclerView cards, int position) throws Exception {
    cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.booking_cancel_button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UI.getStartActivityDelayMS()));
    AppStart.settle();
    return latestDialog();
  }

  private static String bookingState(int id) throws Exception {
    return call("GET", "/v2/users/SELF/bookings/" + id, null).get("state").getAsString();
  }

  /** Pulls the list down from its top by 300 px and lets go. */
  private static void pull(View view) throws Exception {
    long t = SystemClock.uptimeMillis();
    int[] ys = {10, 40, 160, 310};
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
    for (int i = 1; i < ys.length; i++) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    AppStart.settle();
  }

  /** Books a seat as Anna through the stand-in's REST API on the first trip of corridor
   * {@code corridor} at least {@code days} days ahead; returns the booking id. */
  static int book(int corridor, int days, String role) throws Exception {
    long from = System.currentTimeMillis() + days * 24 * 3600 * 1000L;
    JsonObject trip = call("GET", "/v1/tripCorridors/" + corridor + "/trips?fromTimestamp=" + from, null)
        .getAsJsonArray("trips").get(0).getAsJsonObject();
    JsonObject data = new JsonObject();
    data.addProperty("tripId", trip.get("id").getAsInt());
    data.addProperty("role", role);
    data.addProperty("baseEffectiveTime", trip.getAsJsonObject("schedule").get("baseEffectiveTime").getAsLong());
    return call("POST", "/v2/users/SELF/bookings", data).get("id").getAsInt();
  }

  static JsonObject call(String method, String path, JsonObject body) throws Exception {
    return Screens.call(method, CARMA + path, "Bearer " + ANNA, body);
  }

  /** Opens the drawer, taps the section with this title and opens the screen it starts. */
  private static <T extends Activity> T open(HomeActivity home, int title, Class<T> type) throws Exception {
    Intent next = Screens.fromDrawer(home, title);
    while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
      next = shadowOf(home).getNextStartedActivity();
    }
    T screen = Robolectric.buildActivity(type, next).setup().get();
    AppStart.settle();
    return screen;
  }
}
