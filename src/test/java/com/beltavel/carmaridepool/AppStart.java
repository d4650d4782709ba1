package com.beltavel.carmaridepool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltavel.carmaridepool.host.OkUrlStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.servers.StandIns;

/**
 * The app's host here (README: "Start the app"). Robolectric creates the Application that the
 * manifest names; this opens the launcher activity, or the activity named by -Dactivity, and
 * leaves target/start/screen.png and target/start/views.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @BeforeClass public static void startServers() {
    StandIns.start();
    OkUrlStreams.install();
  }

  @Test public void start() throws Exception {
    String name = System.getProperty("activity", "");
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    // An empty name uses the manifest's launcher; a name that starts with a dot or has no dot is
    // made relative to the package, so ".HomeActivity" or "HomeActivity" becomes
    // "com.beltavel.carmaridepool.HomeActivity"; any other name is taken as a full class name.
    Intent intent = name.isEmpty()
        ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
        : new Intent().setClassName(pkg, name.startsWith(".") || !name.contains(".") ? pkg + "." + name.replaceFirst("^\\.", "") : name);
    // asSubclass fails with ClassCastException if the named class is not an Activity; setup()
    // takes the activity through its lifecycle up to visible.
    Activity activity = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    settle();
    write(activity.getWindow().getDecorView(), activity);
  }

  /** Lets the app's network calls and the main looper finish. */
  public static void settle() throws InterruptedException {
    // Twenty rounds of 100 ms give about two seconds of real time; the sleep lets background
    // threads move, the idle runs what they posted to the main looper. Slower work is not waited
    // for.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  public static void write(View root, Activity activity) throws Exception {
    File dir = new File("target/start");
    dir.mkdirs();
    // Exact measure specs make the layout the same size whatever window Robolectric gives, so the
    // PNG is always 480 by 800.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
      out.println(activity.getClass().getName());
      dump(root, "", out);
    }
    System.out.println("[start] " + activity.getClass().getName() + " -> target/start/screen.png, views.txt");
  }

  private static void dump(View view, String indent, PrintWriter out) {
    // isShown is false when this view or any ancestor is not visible, so hidden subtrees are left
    // out entirely.
    if (!view.isShown()) {
      return;
    }
    String id = "";
    try {
      // Views with no id (zero or negative) skip the lookup and keep the empty id.
      id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
    } catch (android.content.res.Resources.NotFoundException e) {
      // a generated id has no name
    }
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    out.println(indent + view.getClass().getSimpleName() + id + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // Each level adds two spaces of indent.
        dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
      }
    }
  }
}
