/*
 * Drives the app under Robolectric, starting from its launch, against the StandIns servers: the
 * help cards, support links, the hidden tools screen, the update dialogs, push messages and remote
 * logging. Each test starts with a fresh StandIns, and StandIns is reset again after it, so that
 * toggle changes made with StandIns.change do not leak into other tests. After each step that sets
 * work going, a test calls AppStart.settle or idles the main looper before it asserts. The private
 * helpers chain together: tap or fromDrawer yields the started Intent, open checks that Intent's
 * target and builds the activity, and rows reads a help list back as strings.
 */
package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.fromDrawer;
import static com.beltavel.carmaridepool.Screens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.service.UsersService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.servers.StandIns;

/**
 * Help and legal texts, support, developer tools, the update check, push messages and remote
 * logging with analytics, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportJobsTest {

  /**
   * Seconds value that updateCheckOnHomeResume writes into both update toggles; each of those
   * assertions expects the app to treat an update as due.
   */
  private static final long YEAR_2100_S = 4102444800L;

  /** Also after each test: changed toggles and a stopped server must not reach other tests. */
  @Before @After public void freshStandIns() {
    // Stopping before starting also resets a server that a test left stopped, as helpOffline does.
    // Because the method runs after each test as well, the last test's state does not outlive it.
    StandIns.stop();
    StandIns.start();
  }

  /** Terms and Privacy from the sign-in page, the FAQ from the drawer, then the FAQ again offline. */
  @Test public void helpShowsInformationCardsAlsoOffline() throws Exception {
    // The Terms and Privacy views are clicked only after the pager is moved to its last page and
    // AppStart.settle has let the move finish.
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    ViewPager pager = (ViewPager) intro.findViewById(R.id.slider);
    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    AppStart.settle();
    intro.findViewById(R.id.tos).performClick();
    // getNextStartedActivity consumes each started Intent, so the call after the Privacy click
    // reads only the Privacy Intent and not the Terms one.
    HelpActivity terms = open(shadowOf(intro).getNextStartedActivity(), HelpActivity.class);
    assertEquals(terms.getString(R.string.title_activity_tos), terms.getTitle().toString());
    assertEquals("[These are the terms of the ride-pool service.]", rows(terms).toString());
    intro.findViewById(R.id.privacy_policy).performClick();
    assertEquals("[We keep the data needed to run your rides.]",
        rows(open(shadowOf(intro).getNextStartedActivity(), HelpActivity.class)).toString());

    HomeActivity home = home();
    Intent faq = fromDrawer(home, R.string.title_activity_help);
    // The online rows are kept so the offline open can be compared to them entry by entry.
    List<String> online = rows(open(faq, HelpActivity.class));
    assertTrue(online.contains("How do I book a seat?"));
    assertTrue(online.contains("Can I cancel?"));
    // The same FAQ Intent is opened again with the servers down, and its rows must equal the
    // online list exactly, order included.
    StandIns.stop();
    HelpActivity offline = open(faq, HelpActivity.class);
    assertEquals(online, rows(offline));
    AppStart.write(offline.getWindow().getDecorView(), offline);
  }

  /** Call us and Chat from the drawer; AboutActivity's social, e-mail, Terms and Privacy links. */
  @Test public void supportByPhoneChatEmailAndSocialLinks() throws Exception {
    HomeActivity home = home();
    // The Call us entry must produce a dial Intent, which only prefills the number from the
    // phone-number resource and places no call.
    Intent dial = fromDrawer(home, R.string.title_activity_call_us);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:" + home.getString(R.string.carma_phone_number), dial.getDataString());
    fromDrawer(home, R.string.menu_chat_with_us);
    // Chat shows a dialog and starts no activity, so the check reads the latest AlertDialog.
    AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(chat.isShowing());
    AppStart.write(chat.getWindow().getDecorView(), home);
    chat.dismiss();

    AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(home, AboutActivity.class))
        .setup().get();
    assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    AppStart.write(about.getWindow().getDecorView(), about);
    assertEquals("https://twitter.com/ExampleTeam", tap(about, R.id.twitter_icon).getDataString());
    assertEquals("https://www.facebook.com/ExamplePage", tap(about, R.id.facebook_icon).getDataString());
    // The e-mail tap starts a wrapping Intent whose EXTRA_INTENT holds the SENDTO Intent. The
    // address is the scheme-specific part of that Intent's data.
    Intent email = tap(about, R.id.email_icon).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    assertEquals("support@company.example", email.getData().getSchemeSpecificPart());
    assertEquals(about.getString(R.string.about_email_title), email.getStringExtra(Intent.EXTRA_SUBJECT));
    // From About, the Terms link only starts HelpActivity with a card type extra. The Privacy link
    // after it is opened to check that its text matches the one reached from the sign-in page.
    assertEquals("TOS", tap(about, R.id.tos).getStringExtra("INTENT_EXTRA_CARD_TYPE"));
    Intent privacy = tap(about, R.id.privacy);
    assertEquals("[We keep the data needed to run your rides.]", rows(open(privacy, HelpActivity.class)).toString());
  }

  /** Five taps on the logo of intro page 1 open the tools; the chosen environment and unified
   * mode hold at the next start; the build information shows. */
  @Test public void toolsSetEnvironmentAndUnifiedModeForTheNextStart() throws Exception {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    ((ViewPager) intro.findViewById(R.id.slider)).setCurrentItem(1, false);
    AppStart.settle();
    for (int i = 0; i < 5; i++) {
      intro.findViewById(R.id.app_logo).performClick();
      AppStart.settle();
    }
    ToolsActivity tools = open(shadowOf(intro).getNextStartedActivity(), ToolsActivity.class);
    assertEquals("1.0 (1) - 1451606400", tools.findPreference("BUILD_VERSION").getSummary().toString());
    assertEquals("main", tools.findPreference("BUILD_BRANCH").getSummary().toString());
    tapPreference(tools, "PREFERRED_ENVIRONMENT");
    // Item 1 is the second entry of the environment dialog, which the restart below must read back
    // as qa with its matching client secret.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    tapPreference(tools, "UNIFIED_MODE");
    assertTrue(((CheckBoxPreference) tools.findPreference("UNIFIED_MODE")).isChecked());
    AppStart.write(tools.getWindow().getDecorView(), tools);

    CarmaRidePoolApp app = (CarmaRidePoolApp) RuntimeEnvironment.getApplication();
    // onTerminate followed by onCreate on the same application plays the next start. The
    // Environment and UsersService read from IOCProvider afterwards show that both choices
    // outlived it.
    app.onTerminate();
    app.onCreate();
    Environment environment = IOCProvider.getInstance().get(Environment.class);
    assertEquals("qa", environment.getEnvironment());
    assertEquals("carma-bolt-qa-secret", environment.getClientSecret());
    assertTrue(IOCProvider.getInstance().get(UsersService.class).isUnifiedModeEnabled());
  }

  /** An optional update shows its dialog once; a forced one shows it on every start of Home
   * and leads to the store. */
  @Test public void updateCheckOnHomeResume() throws Exception {
    // Only the optional toggle is set here. The force toggle is added on top of it later, so the
    // second part runs with both present.
    StandIns.change(seed -> seed.getAsJsonObject("featureToggles")
        .addProperty("carmaOptionalUpdateTsAndroid", YEAR_2100_S));
    Intent next = SignIn.withLinkedInApp("li-token-anna");
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
    AppStart.settle();
    AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(controller.get().getString(R.string.update_available_body), shadowOf(optional).getMessage().toString());
    AppStart.write(optional.getWindow().getDecorView(), controller.get());
    optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    AppStart.settle();
    // Pause and resume run the resume-time check again. Because the latest dialog is still the
    // same, already dismissed one, no second optional dialog was shown.
    controller.pause().resume();
    AppStart.settle();
    assertSame(optional, ShadowAlertDialog.getLatestAlertDialog());
    assertFalse(optional.isShowing());

    StandIns.change(seed -> seed.getAsJsonObject("featureToggles")
        .addProperty("carmaForceUpdateTsAndroid", YEAR_2100_S));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    AppStart.settle();
    AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
    // A new dialog must appear for the forced update. Its negative button is GONE, so it offers no
    // way out except the store link.
    assertTrue(forced != optional && forced.isShowing());
    assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    Intent store = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
  }

  /** A GCM message with text shows a notification; BOLT_LICENSE_OK marks Finn's pending licence
   * verified, Home shows its banner and the profile its badge. */
  @Test public void gcmMessageShowsNotificationAndMarksLicenceVerified() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, SignIn.withLinkedInApp("li-token-finn")).setup().get();
    AppStart.settle();
    // The RECEIVE action and the package category address the app's GCM receiver. The type travels
    // Base64-encoded in extra t, and the text in extra text.
    home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
        .addCategory(home.getPackageName())
        .putExtra("text", "Your driver licence is verified")
        .putExtra("t", Base64.getEncoder().encodeToString("89".getBytes(StandardCharsets.UTF_8))));
    AppStart.settle();
    // The extra two seconds let delayed main-thread work run after the broadcast, such as the user
    // update and the banner, before anything is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

    NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is expected under id 1.
    assertEquals("Your driver licence is verified",
        shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
    // A freshly created UsersService must already report the updated licence status and the
    // verified-driver validation.
    User finn = new UsersService().getCurrentUser();
    assertTrue(finn.getValidations().isVerifiedDriver());
    assertEquals("OK", finn.getDriverLicense().getLicenseCheckStatus());
    assertEquals(View.VISIBLE, home.findViewById(R.id.congratulations).getVisibility());
    AppStart.write(home.getWindow().getDecorView(), home);
    ProfileActivity profile = open(fromDrawer(home, R.string.title_activity_profile), ProfileActivity.class);
    ArrayList<View> badge = new ArrayList<>();
    // Exactly one view inside the verifications section may carry the verified-driver text.
    profile.findViewById(R.id.verifications).findViewsWithText(badge, profile.getString(R.string.verif_driver), View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, badge.size());
  }

  /** A message with text and no type shows its notification, and the missing type is skipped. */
  @Test public void gcmMessageWithoutTypeStillShowsItsNotification() throws Exception {
    HomeActivity home = home();
    // No t extra is given, so the notification must appear even though there is no message type to
    // act on.
    home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
        .addCategory(home.getPackageName())
        .putExtra("text", "Service update: the 8:15 leaves from gate C"));
    shadowOf(Looper.getMainLooper()).idle();

    NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals("Service update: the 8:15 leaves from gate C",
        shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
  }

  /** Remote logging: the sign-in's log lines and analytics events reach the log server in batches. */
  @Test public void logLinesAndEventsArriveInBatches() throws Exception {
    Path remoteLog = Path.of("target/standins/remote-logs.jsonl");
    // The file's size before the sign-in marks where this test's output begins. Older batches from
    // earlier tests are skipped.
    long from = Files.exists(remoteLog) ? Files.size(remoteLog) : 0;
    SignIn.withLinkedInApp("li-token-anna");

    JsonObject event = null;
    JsonObject line = null;
    int biggest = 0;
    // The file is polled up to 50 times at 200 ms intervals, about ten seconds in all, and polling
    // stops once both the event and the log line are found.
    for (int i = 0; i < 50 && (event == null || line == null); i++) {
      Thread.sleep(200);
      byte[] all = Files.exists(remoteLog) ? Files.readAllBytes(remoteLog) : new byte[0];
      // Each non-empty line written since from is one batch: a JSON array of entries, each holding
      // a message object.
      for (String batch : new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8).split("\n")) {
        if (batch.isEmpty()) {
          continue;
        }
        JsonArray events = new JsonParser().parse(batch).getAsJsonArray();
        // biggest keeps the largest batch size seen. Asserting it above 1 shows that at least one
        // upload carried several entries together.
        biggest = Math.max(biggest, events.size());
        for (JsonElement e : events) {
          JsonObject message = e.getAsJsonObject().getAsJsonObject("message");
          if (message.has("eventType") && message.get("eventType").getAsString().equals("login-successful")) {
            event = e.getAsJsonObject();
          } else if (message.has("content") && message.get("content").getAsString()
              .equals("--> POST 127.0.0.1/security/oauth/authorize/linkedintoken")) {
            line = e.getAsJsonObject();
          }
        }
      }
    }
    assertNotNull(event);
    assertEquals("TRACK", event.get("level").getAsString());
    assertEquals("LinkedIn", event.getAsJsonObject("message").get("socialNetwork").getAsString());
    assertNotNull(line);
    assertEquals("com.beltavel.carmaridepool.rest.CarmaHttpClientFactory", line.get("tag").getAsString());
    assertEquals("ANDROID", line.get("device_type").getAsString());
    assertTrue(biggest > 1);
  }

  /** Taps a view that bounces before it acts, waits out the bounce and returns what it started. */
  private static Intent tap(Activity activity, int id) {
    // Idling the looper for one second runs the click's delayed action. If nothing was started,
    // the returned Intent is null.
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Clicks every adapter row whose Preference key matches, passing a row view built fresh with no
   * view to reuse, then idles so any resulting dialog or change is applied.
   */
  private static void tapPreference(ToolsActivity tools, String key) {
    ListView list = tools.getListView();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
        list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The Intent must be non-null and must target exactly the requested class. setup runs the
   * activity through create, start and resume, and AppStart.settle then lets its loading finish.
   */
  private static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
    assertNotNull(intent);
    assertEquals(type.getName(), intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    AppStart.settle();
    return activity;
  }

  /** The texts of the help list's rows. */
  private static List<String> rows(HelpActivity help) {
    // Each row view is built anew from the adapter, so rows that are not on screen are read as
    // well.
    ListView list = (ListView) help.findViewById(R.id.listview);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      texts(list.getAdapter().getView(i, null, list), texts);
    }
    return texts;
  }

  /**
   * Walks the view tree depth-first. A visible TextView contributes its text and is not searched
   * further, while any ViewGroup is searched whatever its own visibility.
   */
  private static void texts(View view, List<String> out) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
      out.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
