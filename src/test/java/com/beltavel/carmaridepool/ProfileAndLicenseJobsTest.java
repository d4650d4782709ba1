package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.beltavel.carmaridepool.model.DriverLicense;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.USStates;
import com.beltavel.carmaridepool.util.ui.LogoutManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.servers.StandIns;

/**
 * The profile, entering a driver licence and the licence screen of the drawer, for
 * people of stubs/data/seed.json signed in with the LinkedIn app: Anna (licence OK), Eva (none,
 * skipped at signup), Gus (refused).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndLicenseJobsTest {

  /**
   * Set by signIn and replaced on each later sign-in; fromDrawer and the logout in the licence
   * test read it, so signIn must run before either.
   */
  private HomeActivity home;

  @Before public void freshStandIns() {
    StandIns.stop();
    StandIns.start();
  }

  /**
   * Runs the tasks a test left queued on the main looper before the test ends.
   */
  @After public void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Signs in with the LinkedIn app as this seeded person and opens Home, as the app does next. */
  private void signIn(String liToken) throws Exception {
    // The intent from SignIn.withLinkedInApp builds Home unchanged; settle then lets Home's
    // startup requests and delays finish.
    home = Robolectric.buildActivity(HomeActivity.class, SignIn.withLinkedInApp(liToken)).setup().get();
    settle();
  }

  /** Profile from the drawer; a bad e-mail is refused; names, phone, work and a picked photo are saved. */
  @Test public void editsTheProfileWithAPhoto() throws Exception {
    signIn("li-token-anna");
    // fromDrawer has already asserted that the drawer item started ProfileActivity; get() gives
    // the set-up screen.
    ProfileActivity profile = fromDrawer(R.string.title_activity_profile, ProfileActivity.class).get();
    assertEquals("Anna Lind", text(profile, R.id.full_name));
    assertTrue(((ViewGroup) profile.findViewById(R.id.verifications)).getChildCount() > 0);
    AppStart.write(profile.getWindow().getDecorView(), profile);

    shadowOf(profile).clickMenuItem(R.id.action_edit);
    // An edit confirmed with nothing changed finishes with RESULT_CANCELED, so an untouched form
    // reports nothing to save.
    EditProfileActivity unchanged = open(shadowOf(profile).getNextStartedActivityForResult().intent, EditProfileActivity.class);
    tap(unchanged, R.id.confirm_details_button);
    settle();
    assertTrue(unchanged.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

    shadowOf(profile).clickMenuItem(R.id.action_edit);
    // The started intent is kept so the editor's result can be handed back to the profile screen
    // at the end of the test.
    ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
    EditProfileActivity editor = open(edit.intent, EditProfileActivity.class);
    assertEquals("anna.lind@example.com", text(editor, R.id.email_address));

    // An address with no domain shows the e-mail message and keeps the editor open.
    type(editor, R.id.email_address, "anna.lind@");
    tap(editor, R.id.confirm_details_button);
    settle();
    assertEquals(View.VISIBLE, editor.findViewById(R.id.email_address_msg).getVisibility());
    assertFalse(editor.isFinishing());

    type(editor, R.id.first_name, "Annika");
    type(editor, R.id.email_address, "anna.lind@example.com");
    type(editor, R.id.company, "Sample Works");
    type(editor, R.id.position, "Designer");
    type(editor, R.id.phone_number, "555 0199");
    // The avatar tap starts an ACTION_GET_CONTENT picker that the test answers itself with a
    // content URI.
    tap(editor, R.id.user_avatar);
    Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    Uri photo = Uri.parse("content://media/external/images/media/7");
    byte[] png = png();
    // The supplier wraps the same PNG bytes in a new stream on each open, so the editor can read
    // the photo more than once.
    shadowOf(editor.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
    shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    settle();
    tap(editor, R.id.confirm_details_button);
    settle();

    assertTrue(editor.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    User saved = new UsersService().getOwnUser();
    assertEquals("Annika", saved.getFirstName());
    assertEquals("Sample Works", saved.getCurrentEmployment().getEmployer().getName());
    assertTrue(saved.getPhotoUrl().contains("/v1/photos/"));
    // Home shows the new name without being given any result.
    assertEquals("Annika Lind", text(home, R.id.user_nome));
    // The profile screen only shows the new name once it receives the editor's result, handed over
    // here by hand.
    shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
    assertEquals("Annika Lind", text(profile, R.id.full_name));
    settle();
    AppStart.write(profile.getWindow().getDecorView(), profile);
  }

  /** A licence entered from the licence screen ("none"): each empty field is refused, then the typed licence goes to the server as PENDING. */
  @Test public void typesALicenceThatTurnsPending() throws Exception {
    // Eva has no licence, so the choice screen shows the add-licence title.
    signIn("li-token-eva");
    ActivityController<DriverLicenseChoiceActivity> choice = fromDrawer(R.string.menu_driver_license, DriverLicenseChoiceActivity.class);
    assertEquals(choice.get().getString(R.string.driver_license_choice_title_add_license), text(choice.get(), R.id.title));
    tap(choice.get(), R.id.typeCardButton);
    settle();
    // started passes over earlier intents such as the Bluetooth prompt; the form comes prefilled
    // from the profile.
    EnterDriverLicenseActivity form = open(started(EnterDriverLicenseActivity.class.getName()), EnterDriverLicenseActivity.class);
    assertEquals("Eva", text(form, R.id.first_name));

    // With the first name cleared, the required fields left empty turn red, while the prefilled
    // last name keeps its normal colour.
    type(form, R.id.first_name, "");
    tap(form, R.id.verify_license);
    settle();
    int red = form.getResources().getColor(R.color.carma_red);
    for (int id : new int[] {R.id.first_name, R.id.middle_name, R.id.license_number, R.id.date_of_birth}) {
      assertEquals(red, ((TextView) form.findViewById(id)).getCurrentTextColor());
    }
    assertTrue(red != ((TextView) form.findViewById(R.id.last_name)).getCurrentTextColor());
    Spinner state = (Spinner) form.findViewById(R.id.state_spinner);
    assertEquals(red, ((TextView) state.getSelectedView().findViewById(android.R.id.text1)).getCurrentHintTextColor());
    // The refused form sent nothing: the server still has the last name Berg and no licence.
    assertEquals("Berg", new UsersService().getOwnUser().getLastName());
    assertNull(new UsersService().getOwnUser().getDriverLicense());

    type(form, R.id.first_name, "Eva");
    // Ticking no middle name lets the form pass with the middle name field left empty.
    tap(form, R.id.no_middlename_checkbox);
    state.setSelection(USStates.getStates().indexOf("WA"));
    type(form, R.id.license_number, "WDLBERGE123");
    tap(form, R.id.date_of_birth);
    DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Month 5 is zero-based, June, in DatePicker and GregorianCalendar alike, so the check below
    // compares the same day, 20 June 1991.
    date.updateDate(1991, 5, 20);
    date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    settle();
    tap(form, R.id.verify_license);
    // Only a short settle here, so the checking panel is still visible when asserted; the settle
    // after it lets the form finish.
    AppStart.settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.VISIBLE, form.findViewById(R.id.driver_license_checking_panel).getVisibility());
    AppStart.write(form.getWindow().getDecorView(), form);
    settle();

    assertTrue(form.isFinishing());
    DriverLicense sent = new UsersService().getOwnUser().getDriverLicense();
    assertEquals("PENDING", sent.getLicenseCheckStatus());
    assertEquals("WA", sent.getRegion());
    assertEquals(new GregorianCalendar(1991, 5, 20).getTime(), sent.getDateOfBirthAsDate());
    // Pausing and resuming the choice screen is what makes it show the new PENDING title.
    choice.pause().resume();
    settle();
    assertEquals(choice.get().getString(R.string.driver_license_choice_title_pending), text(choice.get(), R.id.title));
  }

  /** The licence screen by the licence's state: verified (Anna), with the e-mail button's mail to support and her
   * signature; refused by the check (Gus, signed in after Anna logs out): the rider-only card. */
  @Test public void showsTheLicenceStateAndMailsSupport() throws Exception {
    signIn("li-token-anna");
    DriverLicenseChoiceActivity choice = fromDrawer(R.string.menu_driver_license, DriverLicenseChoiceActivity.class).get();
    assertEquals(choice.getString(R.string.driver_license_choice_title_verified), text(choice, R.id.title));
    assertEquals(View.GONE, choice.findViewById(R.id.add_card_choice_panel).getVisibility());
    AppStart.write(choice.getWindow().getDecorView(), choice);

    // The mail comes wrapped in an ACTION_CHOOSER intent, and the ACTION_SEND inside it carries
    // address, subject and a body holding her e-mail.
    tap(choice, R.id.email_icon);
    Intent chooser = started(Intent.ACTION_CHOOSER);
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("team@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals(choice.getString(R.string.about_email_title_driver_license), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("anna.lind@example.com"));

    // After logout, signIn replaces the home field with Gus's Home.
    LogoutManager.logout(home);
    settle();
    signIn("li-token-gus");
    choice = fromDrawer(R.string.menu_driver_license, DriverLicenseChoiceActivity.class).get();
    assertEquals(choice.getString(R.string.driver_license_choice_title_rideronly), text(choice, R.id.title));
    assertEquals(View.VISIBLE, choice.findViewById(R.id.email_panel).getVisibility());
  }

  /** Lets the network and the screens' delays and animations (at most a few seconds) finish. */
  private static void settle() throws InterruptedException {
    // Fifteen rounds of 60 ms sleep and 250 ms of looper time: about 0.9 s real time for
    // background threads and 3.75 s of main-looper time for posted delays and animations.
    for (int i = 0; i < 15; i++) {
      Thread.sleep(60);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
  }

  /** Opens the drawer as a person would, taps the section with this title and opens the screen it starts. */
  private <T extends Activity> ActivityController<T> fromDrawer(int title, Class<T> screen) throws Exception {
    // Screens.fromDrawer gives back the intent that the tapped drawer item started.
    Intent intent = Screens.fromDrawer(home, title);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    settle();
    return controller;
  }

  /** The next intent the app started for this screen class or action; the ones before it (other screens, the Bluetooth prompt) are passed over. */
  private static Intent started(String screenOrAction) {
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // getNextStartedActivity removes each intent from the queue, so passed-over intents are gone
    // for later calls; with no match the result is null, which open's assertNotNull catches.
    for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
      if (screenOrAction.equals(i.getAction()) || (i.getComponent() != null && screenOrAction.equals(i.getComponent().getClassName()))) {
        return i;
      }
    }
    return null;
  }

  /**
   * Asserts the intent targets this class, then builds the screen through the full setup lifecycle
   * and settles.
   */
  private static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
    assertNotNull(intent);
    assertEquals(type.getName(), intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  /** A tap; the idle lets ButterKnife's debounce take the next tap, as time between a person's taps does. */
  private static void tap(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Sets the text directly, with no key events; an empty string clears the field.
   */
  private static void type(Activity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
  }

  /**
   * A 64 by 48 bitmap in one colour, compressed as PNG; PNG is lossless, so the quality of 100 has
   * no effect.
   */
  private static byte[] png() {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.rgb(30, 160, 90));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
