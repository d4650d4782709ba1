package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.host.OkUrlStreams;
import com.beltavel.carmaridepool.model.PushToken;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.ui.UI;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import io.intercom.android.sdk.Intercom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.servers.StandIns;

/** The intro, signing in with LinkedIn or Facebook, signing up, first login, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInJobsTest {

  private static final String CARMA = "http://127.0.0.1:8089";

  @Before public void freshServers() {
    OkUrlStreams.install();
    StandIns.stop();
    StandIns.start();
    // The Facebook jobs' phone has no Google Play services, so the Facebook SDK's bind to their
    // advertising-ID service fails there; Robolectric would connect it anyway, with a null binder.
    shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
  }

  /** The intro pages slide to the sign-in page; a signed-in user who starts the app skips them. */
  @Test public void introSlidesToSignInAndSignedInStartSkipsIt() throws Exception {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher()).setup().get();
    ViewPager pager = (ViewPager) intro.findViewById(R.id.slider);
    for (int page = 1; page < pager.getAdapter().getCount(); page++) {
      pager.setCurrentItem(page, true);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    assertTrue(intro.findViewById(R.id.signin_with_linkedin).isShown());

    SignIn.withLinkedInApp("li-token-anna");
    IntroActivity restart = Robolectric.buildActivity(IntroActivity.class, launcher()).setup().get();
    assertTrue(restart.isFinishing());
    assertEquals(HomeActivity.class.getName(), started(restart));
  }

  /** LinkedIn sign-in without the LinkedIn app: the OAuth page's redirect goes to the app's WebViewClient. */
  @Test public void signInWithLinkedInInTheBrowser() throws Exception {
    IntroActivity intro = signInPage();
    linkedInInBrowser(intro, null);

    assertEquals(HomeActivity.class.getName(), started(intro));
    assertSignedIn(101, true);
  }

  /** LinkedIn sign-in with the LinkedIn app: its token goes through the LinkedIn SDK to Carma. */
  @Test public void signInWithLinkedInApp() throws Exception {
    Intent next = SignIn.withLinkedInApp("li-token-anna");

    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertSignedIn(101, true);
  }

  /** Facebook sign-in: a cancelled Facebook login does nothing; with Carma out of reach it fails and the screen
   * is usable again; Ben, an old Carma user, gets the first-login profile. */
  @Test public void signInWithFacebook() throws Exception {
    IntroActivity intro = signInPage();
    facebook(intro, null, null);
    AppStart.settle();
    assertNull(shadowOf(intro).getNextStartedActivity());
    assertFalse(new CurrentUserService().isLoggedIn());

    StandIns.stop();
    facebook(intro, "fb-token-ben", "10150001");
    assertEquals(intro.getString(R.string.facebook_login_error),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertTrue(UI.isScreenEnabled(intro));
    StandIns.start();

    facebook(intro, "fb-token-ben", "10150001");
    assertEquals(EditProfileOnFirstLoginActivity.class.getName(), started(intro));
    assertSignedIn(102, false);
  }

  /** Chloe has no Carma account (401), so she signs up with her LinkedIn profile's data. */
  @Test public void signUpWithLinkedInData() throws Exception {
    handsetNumber("+14155550177");
    IntroActivity intro = signInPage();
    linkedInInBrowser(intro, "chloe.park@example.com");
    SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
    AppStart.settle();
    assertEquals("Chloe", text(signup, R.id.first_name));
    assertEquals("+1 415 555 0177", text(signup, R.id.phone_country) + " " + text(signup, R.id.phone_prefix) + " " + text(signup, R.id.phone_number));

    type(signup, R.id.email_address, "abc");
    click(signup, R.id.confirm_details_button);
    assertTrue(signup.findViewById(R.id.email_address_msg).isShown());
    type(signup, R.id.email_address, "chloe@example.com");
    pickAvatar(signup);
    click(signup, R.id.confirm_details_button);
    AppStart.settle();

    assertEquals(SignupPaymentsActivity.class.getName(), started(signup));
    String user = carma("GET", "/v2/users/SELF", new CurrentUserService().getCarmaAccessToken());
    assertTrue(user, user.contains("\"email\":\"chloe@example.com\"") && user.contains("\"photoUrl\""));
  }

  /** Dev has no Carma account (401), so he signs up with his Facebook data. */
  @Test public void signUpWithFacebookData() throws Exception {
    IntroActivity intro = signInPage();
    facebook(intro, "fb-token-dev", "10150002");
    SignupFacebookActivity signup = openBeforeFacebookAnswers(shadowOf(intro).getNextStartedActivity());
    assertEquals("Patel", text(signup, R.id.last_name));
    assertEquals("dev.patel@example.com", text(signup, R.id.email_address));

    click(signup, R.id.confirm_details_button);
    assertTrue(signup.findViewById(R.id.phone_msg).isShown());
    signup.findViewById(R.id.phone_country).requestFocus();
    shadowOf(Looper.getMainLooper()).idle();
    ListView countries = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    for (int i = 0; i < countries.getCount(); i++) {
      if (countries.getItemAtPosition(i).toString().equals("United States +1")) {
        shadowOf(countries).performItemClick(i);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    type(signup, R.id.phone_prefix, "650");
    type(signup, R.id.phone_number, "5550142");
    click(signup, R.id.confirm_details_button);
    AppStart.settle();

    assertEquals(SignupPaymentsActivity.class.getName(), started(signup));
    String user = carma("GET", "/v2/users/SELF", new CurrentUserService().getCarmaAccessToken());
    assertTrue(user, user.contains("\"phoneNumber\":\"+16505550142\"") && user.contains("\"lastName\":\"Patel\""));
  }

  /** Ben, an old Carma user, restarts the app, finishes his first-login profile and goes on to add a card. */
  @Test public void firstLoginProfile() throws Exception {
    facebook(signInPage(), "fb-token-ben", "10150001");
    IntroActivity restart = Robolectric.buildActivity(IntroActivity.class, launcher()).setup().get();
    EditProfileOnFirstLoginActivity profile = Robolectric.buildActivity(EditProfileOnFirstLoginActivity.class,
        shadowOf(restart).getNextStartedActivity()).setup().get();
    assertEquals("Ben", text(profile, R.id.first_name));
    assertFalse(profile.findViewById(R.id.email_address).isEnabled());

    type(profile, R.id.first_name, "Benjamin");
    click(profile, R.id.confirm_details_button);
    AppStart.settle();

    assertEquals(SignupPaymentsActivity.class.getName(), started(profile));
    String token = new CurrentUserService().getCarmaAccessToken();
    assertTrue(carma("GET", "/v2/users/SELF", token).contains("\"firstName\":\"Benjamin\""));
    String preferences = carma("GET", "/v2/users/SELF/preferences", token);
    assertTrue(preferences, preferences.contains("\"name\":\"carmaBoltSignup\"") && preferences.contains("\"value\":\"yes\""));
  }

  /** Log out from the profile; the push token goes from the stand-in, the login page opens. */
  @Test public void logOutFromProfile() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, SignIn.withLinkedInApp("li-token-anna")).setup().get();
    AppStart.settle();
    PushToken push = (PushToken) new Worm().getUserRepository().getClassDao(PushToken.class).getObject("<SINGLETON_INSTANCE>");
    tap(home.getWindow().getDecorView(), home.getString(R.string.title_activity_profile));
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    AppStart.settle();
    click(profile, R.id.logout);
    AppStart.settle();

    Intent next = shadowOf(profile).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(carma("DELETE", "/v1/users/SELF/pushToken?appKey=" + push.getAppKey() + "&token=" + push.getToken(), "carma-token-anna").startsWith("404"));
    assertFalse(new CurrentUserService().isLoggedIn());
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
    ViewPager pager = (ViewPager) intro.findViewById(R.id.slider);
    assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
  }

  /** A redirect whose state is not the one the app sent, or that declines with no code, is not
   * taken as a sign-in; LinkedIn's reason for declining is shown. */
  @Test public void mismatchedLinkedInStateOrDeclineIsRefused() throws Exception {
    IntroActivity intro = signInPage();
    LinkedinBrowserLogin login = browserLogin(intro);
    String redirect = redirectOf(shadowOf(webView(login)).getLastLoadedUrl());
    pageStarted(login, redirect.replaceFirst("state=[^&]*", "state=12345"));

    assertFalse(login.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());

    pageStarted(login, redirect.replaceFirst("code=[^&]*", "error=user_cancelled_authorize&error_description=The+user+cancelled"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    assertEquals(login.getString(R.string.linkedin_error, "The user cancelled"),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  /** Signing up a Facebook user who already has an account goes back to the login page. */
  @Test public void duplicateUserGoesBackToLoginPage() throws Exception {
    handsetNumber("+14155550102");
    FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    AccessToken ben = new AccessToken("fb-token-ben", FacebookSdk.getApplicationId(), "10150001", null, null, null, null, null);
    SignupFacebookActivity signup = openBeforeFacebookAnswers(SignupFacebookActivity.createIntent(RuntimeEnvironment.getApplication(), ben));
    click(signup, R.id.confirm_details_button);
    AppStart.settle();

    AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(signup.getString(R.string.signup_error_duplicate_user), shadowOf(error).getMessage().toString());
    error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(signup).getNextStartedActivity().getBooleanExtra("INTENT_EXTRA_GO_TO_LOGIN_PAGE", false));
    assertTrue(signup.isFinishing());
  }

  private static Intent launcher() {
    Application app = RuntimeEnvironment.getApplication();
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /** Starts the app from the launcher and goes to the last intro page, the sign-in page. */
  private static IntroActivity signInPage() throws Exception {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher()).setup().get();
    ViewPager pager = (ViewPager) intro.findViewById(R.id.slider);
    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    AppStart.settle();
    return intro;
  }

  private static String started(Activity activity) {
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  /** The handset's own number, which the sign-up forms start from. */
  private static void handsetNumber(String number) {
    TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(phone).setLine1Number(number);
  }

  /** A tap; ButterKnife takes the next one only after the main looper has run. */
  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void type(Activity activity, int id, String text) {
    EditText field = (EditText) activity.findViewById(id);
    field.setText(text);
    field.setSelection(field.getText().length());
  }

  /** The photo picker (a device part) hands back a picked image's content Uri. */
  private static void pickAvatar(Activity activity) {
    click(activity, R.id.user_avatar);
    Intent picker = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    Uri photo = Uri.parse("content://media/external/images/media/42");
    shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** Taps the view showing the text, as a person taps a drawer row. */
  private static boolean tap(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      while (!view.hasOnClickListeners()) {
        view = (View) view.getParent();
      }
      return view.performClick();
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (tap(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  /** The stored login, cached user and preferences, the Intercom user, the push token on the stand-in. */
  private static void assertSignedIn(long userId, boolean boltUser) throws Exception {
    CurrentUserService login = new CurrentUserService();
    Dao cache = new Worm().getUserRepository();
    assertEquals(userId, login.getUserId());
    assertEquals(userId, ((User) cache.getClassDao(User.class).getObject(userId)).getUserId());
    assertEquals(boltUser, UsersService.getUserSignedUpWithBolt(cache));
    assertEquals(String.valueOf(userId), Intercom.client().getRegistration().getUserId());
    PushToken push = (PushToken) cache.getClassDao(PushToken.class).getObject("<SINGLETON_INSTANCE>");
    // The stand-in deletes only a push token it has.
    assertTrue(carma("DELETE", "/v1/users/SELF/pushToken?appKey=" + push.getAppKey() + "&token=" + push.getToken(),
        login.getCarmaAccessToken()).startsWith("200"));
  }

  /**
   * LinkedIn sign-in without the LinkedIn app, played as the person does it: the OAuth page (fetched as the
   * browser would, signing in as member, or as LinkedIn's signed-in member when null) redirects,
   * and the WebView hands the redirect to the app's WebViewClient; the result goes back to the intro.
   */
  private static void linkedInInBrowser(IntroActivity intro, String member) throws Exception {
    LinkedinBrowserLogin login = browserLogin(intro);
    String page = shadowOf(webView(login)).getLastLoadedUrl();
    pageStarted(login, redirectOf(member == null ? page : page + "&session_key=" + URLEncoder.encode(member, "UTF-8")));
    shadowOf(intro).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    AppStart.settle();
  }

  private static LinkedinBrowserLogin browserLogin(IntroActivity intro) {
    click(intro, R.id.signin_with_linkedin);
    return Robolectric.buildActivity(LinkedinBrowserLogin.class, shadowOf(intro).getNextStartedActivity()).setup().get();
  }

  private static WebView webView(LinkedinBrowserLogin login) {
    return (WebView) login.findViewById(R.id.webView);
  }

  private static String redirectOf(String url) throws Exception {
    HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
    page.setInstanceFollowRedirects(false);
    assertEquals(302, page.getResponseCode());
    return page.getHeaderField("Location");
  }

  private static void pageStarted(LinkedinBrowserLogin login, String url) {
    shadowOf(webView(login)).getWebViewClient().onPageStarted(webView(login), url, null);
  }

  /**
   * Facebook sign-in: the Facebook SDK starts FacebookActivity for result; the run plays Facebook and hands
   * back, as LoginClient does, the login result for the seeded user's token, or a cancel (null).
   */
  private static void facebook(IntroActivity intro, String token, String userId) throws Exception {
    click(intro, R.id.signin_with_facebook);
    Intent facebook = shadowOf(intro).getNextStartedActivity();
    Parcelable request = facebook.getParcelableExtra("request");
    Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
    Method create = token == null
        ? result.getDeclaredMethod("createCancelResult", request.getClass(), String.class)
        : result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
    create.setAccessible(true);
    Object answer = create.invoke(null, request, token == null ? "User canceled log in."
        : new AccessToken(token, FacebookSdk.getApplicationId(), userId, Arrays.asList("public_profile", "email"), null, null, null, null));
    shadowOf(intro).receiveResult(facebook, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
        new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) answer));
    AppStart.settle();
  }

  /**
   * Opens Facebook sign-up; Facebook's answer (Graph requests run on the SDK's executor) comes once
   * the screen is laid out, as over a phone's network, not within Robolectric's slower start.
   */
  private static SignupFacebookActivity openBeforeFacebookAnswers(Intent intent) throws Exception {
    CountDownLatch shown = new CountDownLatch(1);
    FacebookSdk.setExecutor(task -> AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
      try {
        shown.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      task.run();
    }));
    SignupFacebookActivity signup = Robolectric.buildActivity(SignupFacebookActivity.class, intent).setup().get();
    shown.countDown();
    AppStart.settle();
    return signup;
  }

  /** A plain call to the Carma stand-in; answers the status, a space and the body. */
  private static String carma(String method, String path, String token) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(CARMA + path).openConnection();
    c.setRequestMethod(method);
    c.setRequestProperty("Authorization", "Bearer " + token);
    InputStream body = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    try (Scanner s = new Scanner(body == null ? new ByteArrayInputStream(new byte[0]) : body, "UTF-8")) {
      return c.getResponseCode() + " " + (s.useDelimiter("\\A").hasNext() ? s.next() : "");
    }
  }
}
