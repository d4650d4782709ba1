package com.beltavel.carmaridepool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Test support shared by the job tests: Home as a signed-in person opens it, reading its screens,
 * and calls to the stand-ins as another client of theirs would make them.
 */
public final class Screens {

  private Screens() {
  }

  /** Anna signs in through the intro; the Home screen it opens. */
  public static HomeActivity home() throws Exception {
    android.content.Intent intent = SignIn.withLinkedInApp("li-token-anna");
    assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    AppStart.settle();
    return home;
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Opens Home's drawer as a person would and taps the section with this title; returns what the
   * tap starts, if anything (screens started before it are passed over). */
  public static Intent fromDrawer(HomeActivity home, int title) {
    drain(home);
    home.openDrawer();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    find(home.getWindow().getDecorView(), home.getString(title)).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return shadowOf(home).getNextStartedActivity();
  }

  /** The view holding a text view with this text, or null. */
  public static View find(View view, String text) {
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View child = ((ViewGroup) view).getChildAt(i);
        View found = child instanceof TextView && text.contentEquals(((TextView) child).getText()) ? view : find(child, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Forgets the screens started so far, so that only what comes next counts. */
  public static void drain(Activity activity) {
    while (shadowOf(activity).getNextStartedActivity() != null) {
      // passed over
    }
  }

  /** The map stand-in under Home's map fragment. */
  public static GoogleMap map(HomeActivity home) {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof MapFragment) {
        return ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
      }
    }
    return null;
  }

  /** A call that must answer 200; its JSON object, or null for another answer. */
  public static JsonObject call(String method, String url, String auth, JsonObject body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setRequestMethod(method);
    c.setRequestProperty("Authorization", auth);
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
    }
    assertEquals(url, 200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      JsonElement answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      return answer.isJsonObject() ? answer.getAsJsonObject() : null;
    }
  }
}
