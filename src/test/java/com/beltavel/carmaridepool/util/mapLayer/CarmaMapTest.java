package com.beltavel.carmaridepool.util.mapLayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.beltavel.carmaridepool.LaunchingSoonHubActivity;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.model.Corridor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Where a tap on a hub's corridor leads: departures for a booking result, or the launching-soon
 * page for a corridor that is not running yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarmaMapTest {

  @Test public void runningCorridorOpensDeparturesForABookingResult() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    Corridor corridor = new Corridor();
    corridor.setId(7);
    corridor.setEnabled(true);

    CarmaMap.openCorridor(activity, corridor);

    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SchedulesActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(1969, started.requestCode);
    assertEquals(7, ((Corridor) started.intent.getSerializableExtra("schedules_intent_extras_key")).getId());
  }

  @Test public void corridorNotRunningYetOpensLaunchingSoonPage() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    Corridor corridor = new Corridor();
    corridor.setId(8);

    CarmaMap.openCorridor(activity, corridor);

    // A plain start: no request code, so no result comes back to the map.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(LaunchingSoonHubActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(-1, started.requestCode);
    assertEquals(8, ((Corridor) started.intent.getSerializableExtra("hub_intent_corridor_key")).getId());
  }
}
