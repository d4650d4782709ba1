package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.EditText;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CaptureActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.time.Duration;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.servers.StandIns;

/**
 * The signup steps after the account exists (card, licence, commute, address
 * search), walked by Chloe, who signs up with LinkedIn, in the order SignupActivityHelper sets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignupStepsJobsTest {

  @Before public void freshServers() {
    StandIns.stop();
    StandIns.start();
  }

  /** The card step with the card and the licence required: no skip; the card is typed and saved, then the
   * licence step, which has no skip either. */
  @Test public void addsATypedCardThenOpensTheLicenceStep() throws Exception {
    StandIns.change(seed -> seed.getAsJsonObject("featureToggles").addProperty("requireDriverLicenseEntry", 1));
    SignupPaymentsActivity payments = open(SignupPaymentsActivity.class, signUpChloe());
    assertEquals(View.GONE, payments.findViewById(R.id.signup_payments_skip_block).getVisibility());

    payments.findViewById(R.id.typeCardButton).performClick();
    run();
    Intent typing = started(AddCreditCardActivity.class);
    AddCreditCardActivity add = open(AddCreditCardActivity.class, typing);
    type(add, R.id.edit_card_number, "4242424242424242");
    type(add, R.id.edit_date_month, "12");
    type(add, R.id.edit_date_year, "30");
    type(add, R.id.edit_cvv, "123");
    add.findViewById(R.id.add_card_image_button).performClick();
    run();
    assertTrue(add.isFinishing());
    shadowOf(payments).receiveResult(typing, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    run();

    Activity licence = open(SignupDriverLicenseChoiceActivity.class, started(SignupDriverLicenseChoiceActivity.class));
    assertEquals(View.GONE, licence.findViewById(R.id.signup_driver_license_skip_block).getVisibility());
    JsonObject card = carma("/v1/users/SELF/paymentTokens/Stripe").getAsJsonArray("tokens").get(0).getAsJsonObject();
    assertEquals("**** 4242", card.get("alias").getAsString());
  }

  /** The card step with the card optional: the add dialog, still there after the screen is made
   * again (as on a turn of the device), scans a card that prefills the card form; skip saves the
   * preference. */
  @Test public void scansACardOrSkipsItWhereAllowed() throws Exception {
    StandIns.change(seed -> seed.getAsJsonObject("featureToggles").addProperty("requirePaymentCardEntry", 0));
    SignupPaymentsActivity payments = open(SignupPaymentsActivity.class, signUpChloe());
    assertEquals(View.VISIBLE, payments.findViewById(R.id.signup_payments_skip_block).getVisibility());

    payments.findViewById(R.id.signup_payments_add_payment_button).performClick();
    run();
    payments = restored(payments);
    Intent scan = choose(1, CardIOActivity.class);
    assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false));
    // card.io's part: its result codes are set up when its class loads, which needs the camera
    // code; the screen reads the card whatever the code.
    shadowOf(payments).receiveResult(scan, Activity.RESULT_FIRST_USER, new Intent()
        .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4242424242424242", 11, 2031, "321", null, null)));
    AddCreditCardActivity add = open(AddCreditCardActivity.class, started(AddCreditCardActivity.class));
    assertEquals("4242 4242 4242 4242", text(add, R.id.edit_card_number));
    assertEquals("11/31/321", text(add, R.id.edit_date_month) + "/" + text(add, R.id.edit_date_year) + "/" + text(add, R.id.edit_cvv));
    AppStart.write(add.getWindow().getDecorView(), add);

    skip(payments, R.id.signup_payments_skip_payment_textview);
    open(SignupDriverLicenseChoiceActivity.class, started(SignupDriverLicenseChoiceActivity.class));
    assertTrue(payments.isFinishing());
    assertEquals("yes", preference("paymentCardSkipPreference"));
  }

  /** The add dialog, still there after the screen is made again: a scanned licence prefills the
   * form, an expired one or a text that is no licence is refused, typing opens the form; skipping
   * saves the preference and opens the commute step. */
  @Test public void scansTypesOrSkipsTheLicence() throws Exception {
    SignupDriverLicenseChoiceActivity licence = licenceStep();
    assertEquals(View.VISIBLE, licence.findViewById(R.id.signup_driver_license_skip_block).getVisibility());

    licence.findViewById(R.id.signup_license_add_button).performClick();
    run();
    licence = restored(licence);
    Intent scan = choose(1, CaptureActivity.class);
    assertEquals("PDF_417", scan.getStringExtra("SCAN_FORMATS"));
    scanned(licence, scan, "PDF_417", licenceText("01012020"));
    assertEquals(licence.getString(R.string.signup_driver_license_expired), dialogMessage());
    scanned(licence, scan, "QR_CODE", "https://example.com");
    assertEquals(licence.getString(R.string.signup_driver_license_scan_failed), dialogMessage());
    scanned(licence, scan, "PDF_417", "@\n\u001E\rHELLO WORLD");
    assertEquals(licence.getString(R.string.signup_driver_license_scan_failed2), dialogMessage());
    scanned(licence, scan, "PDF_417", licenceText("07042099"));
    EnterDriverLicenseActivity form = open(EnterDriverLicenseActivity.class, started(EnterDriverLicenseActivity.class));
    assertEquals("John Michael Paul Sample D1234562 CA", text(form, R.id.first_name) + " " + text(form, R.id.middle_name) + " "
        + text(form, R.id.last_name) + " " + text(form, R.id.license_number) + " "
        + ((Spinner) form.findViewById(R.id.state_spinner)).getSelectedItem());
    assertEquals(TimeFormatter.toLongDate(form, new GregorianCalendar(1990, 2, 15).getTimeInMillis()), text(form, R.id.date_of_birth));
    AppStart.write(form.getWindow().getDecorView(), form);

    choose(licence, R.id.signup_license_add_button, 0, EnterDriverLicenseActivity.class);
    skip(licence, R.id.signup_license_skip_textview);
    open(SetCommuteActivity.class, started(SetCommuteActivity.class));
    assertEquals("yes", preference("driverLicenseSkipPreference"));
  }

  /** An empty origin is refused; origin and destination picked, the commute is saved and Home opens. */
  @Test public void setsTheCommute() throws Exception {
    SetCommuteOriginActivity origin = commuteOrigin();
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // only what the next tap starts counts
    }
    origin.findViewById(R.id.commute_next).performClick();
    run();
    assertEquals(origin.getResources().getColor(R.color.carma_red), ((EditText) origin.findViewById(R.id.address)).getCurrentHintTextColor());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    pickAddress(origin, "4th Street", 0);
    origin.findViewById(R.id.commute_next).performClick();
    run();
    SetCommuteDestinationActivity destination = open(SetCommuteDestinationActivity.class, started(SetCommuteDestinationActivity.class));
    pickAddress(destination, "University", 0);
    AppStart.write(destination.getWindow().getDecorView(), destination);
    destination.findViewById(R.id.commute_finish).performClick();
    run();
    started(HomeActivity.class);
    assertTrue(carma("/v2/users/SELF?userFields=HAS_REGISTERED_COMMUTE").get("registeredCommute").getAsBoolean());
  }

  /** Country from GeoIP, predictions as the person types, an empty query clears the list, the
   * picked place's address and coordinates go back to the commute step. */
  @Test public void searchesAnAddress() throws Exception {
    SetCommuteOriginActivity origin = commuteOrigin();
    origin.findViewById(R.id.address).performClick();
    run();
    Intent asked = started(SearchableAddressActivity.class);
    SearchableAddressActivity search = open(SearchableAddressActivity.class, asked);
    assertEquals("US", search.getCountry());
    SearchView box = find(search.getWindow().getDecorView(), SearchView.class);
    ListView list = (ListView) search.findViewById(R.id.listview);
    box.setQuery("Street", false);
    run();
    assertEquals(3, list.getCount());
    assertTrue(list.getItemAtPosition(2).toString().endsWith("Canada"));
    AppStart.write(search.getWindow().getDecorView(), search);
    box.setQuery("", false);
    run();
    assertEquals(0, list.getCount());

    box.setQuery("Ferry", false);
    run();
    shadowOf(list).performItemClick(0);
    run();
    assertTrue(search.isFinishing());
    Intent picked = shadowOf(search).getResultIntent();
    assertEquals(37.7955, picked.getDoubleExtra("latitude", 0), 1e-6);
    assertEquals(-122.3937, picked.getDoubleExtra("longitude", 0), 1e-6);
    shadowOf(origin).receiveResult(asked, shadowOf(search).getResultCode(), picked);
    assertEquals("1 Ferry Building, San Francisco, CA 94111, USA", text(origin, R.id.address));
  }

  // ------------------------------------------------------------------ helpers

  /** Chloe signs up with LinkedIn: returns the intent of the first signup step. */
  public static Intent signUpChloe() throws Exception {
    Activity signup = open(SignupActivity.class, SignIn.withLinkedInApp("li-token-chloe"));
    type(signup, R.id.phone_prefix, "+1");
    type(signup, R.id.phone_number, "415 555 0103");
    signup.findViewById(R.id.confirm_details_button).performClick();
    run();
    return started(SignupPaymentsActivity.class);
  }

  /** The card step skipped where the card is optional: the licence step. */
  private static SignupDriverLicenseChoiceActivity licenceStep() throws Exception {
    StandIns.change(seed -> seed.getAsJsonObject("featureToggles").addProperty("requirePaymentCardEntry", 0));
    SignupPaymentsActivity payments = open(SignupPaymentsActivity.class, signUpChloe());
    skip(payments, R.id.signup_payments_skip_payment_textview);
    return open(SignupDriverLicenseChoiceActivity.class, started(SignupDriverLicenseChoiceActivity.class));
  }

  /** The card and licence steps skipped, then the commute step's first screen: the origin. */
  private static SetCommuteOriginActivity commuteOrigin() throws Exception {
    skip(licenceStep(), R.id.signup_license_skip_textview);
    SetCommuteActivity commute = open(SetCommuteActivity.class, started(SetCommuteActivity.class));
    commute.findViewById(R.id.set_commute_next).performClick();
    run();
    return open(SetCommuteOriginActivity.class, started(SetCommuteOriginActivity.class));
  }

  /** A skip link and its confirmation dialog. */
  private static void skip(Activity step, int link) throws Exception {
    step.findViewById(link).performClick();
    run();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    run();
  }

  /** An add button, then an option of its dialog: the intent that the option starts. */
  private static Intent choose(Activity step, int button, int option, Class<?> opens) throws Exception {
    step.findViewById(button).performClick();
    run();
    return choose(option, opens);
  }

  /** An option of the dialog that shows: the intent that the option starts. */
  private static Intent choose(int option, Class<?> opens) throws Exception {
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    run();
    return started(opens);
  }

  /** The screen made again from the state it saved, as the system does after a turn of the
   * device or when it brings the app back. */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T restored(T screen) throws Exception {
    Bundle state = new Bundle();
    new Instrumentation().callActivityOnSaveInstanceState(screen, state);
    T again = Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(state).get();
    run();
    return again;
  }

  /** The barcode scanner's part: it hands back what it read. */
  private static void scanned(Activity step, Intent scan, String format, String text) throws Exception {
    shadowOf(step).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", format));
    run();
  }

  /** The PDF417 text of an AAMVA licence (version 08, a DL and a jurisdiction subfile). */
  private static String licenceText(String expiry) {
    String dl = "DLDAQD1234562\nDCSSAMPLE\nDACJOHN\nDADMICHAEL PAUL\nDBB03151990\nDBA" + expiry + "\nDAJCA\r";
    String zc = "ZCZCAX\r";
    String header = "@\n\u001E\rANSI 636014080002";
    int dlOffset = header.length() + 20;
    return header + String.format("DL%04d%04dZC%04d%04d", dlOffset, dl.length(), dlOffset + dl.length(), zc.length()) + dl + zc;
  }

  /** The address search as a commute screen asks for it: a query and the pick of a prediction. */
  private static void pickAddress(Activity step, String query, int prediction) throws Exception {
    step.findViewById(R.id.address).performClick();
    run();
    Intent asked = started(SearchableAddressActivity.class);
    SearchableAddressActivity search = open(SearchableAddressActivity.class, asked);
    find(search.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
    run();
    shadowOf((ListView) search.findViewById(R.id.listview)).performItemClick(prediction);
    run();
    shadowOf(step).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
  }

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static String dialogMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    run();
    return activity;
  }

  /** Lets the network calls and the main looper finish, delayed tasks (bounces) included. */
  private static void run() throws InterruptedException {
    for (int i = 0; i < 15; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
  }

  /** The next started activity of this class; others started meanwhile are passed over. */
  private static Intent started(Class<?> type) {
    Intent intent;
    do {
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertNotNull("not started: " + type.getSimpleName(), intent);
    } while (!type.getName().equals(intent.getComponent().getClassName()));
    return intent;
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** GET from the Carma stand-in as the signed-in user. */
  private static JsonObject carma(String path) throws Exception {
    return Screens.call("GET", "http://127.0.0.1:8089" + path,
        "Bearer " + IOCProvider.getInstance().get(CurrentUserService.class).getCarmaAccessToken(), null);
  }

  private static String preference(String name) throws Exception {
    for (com.google.gson.JsonElement p : carma("/v2/users/SELF/preferences").getAsJsonArray("preferences")) {
      if (p.getAsJsonObject().get("name").getAsString().equals(name)) {
        return p.getAsJsonObject().get("value").getAsString();
      }
    }
    return null;
  }
}
