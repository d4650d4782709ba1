/*
 * Opens a DateTimePicker dialog in a themed AppCompat activity, sets its pickers through their
 * views and presses the positive button to check the earliest allowed time. Each step idles the
 * main looper so that the dialog, the toast and the callback have run before the assertions.
 */
package com.beltavel.carmaridepool.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.beltavel.carmaridepool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickerTest {

  /** With the 15 minutes the booking screen allows, a time before now less 15 minutes is refused
   * and the dialog stays open; a later time is handed on, to the minute. */
  @Test public void refusesATimeBeforeNowLessTheOffset() {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    // The theme is set before setup so that the activity and its AlertDialog are created with
    // AppTheme.
    controller.get().setTheme(R.style.AppTheme);
    AppCompatActivity activity = controller.setup().get();
    List<Long> picked = new ArrayList<>();
    // 900000 ms is 15 minutes; picked collects each time the picker hands on.
    new DateTimePicker(activity, "Pick-up", 0, 900000L, picked::add).show();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

    Calendar time = Calendar.getInstance();
    // Now less 20 minutes, with the seconds dropped by the pickers, is still earlier than now less
    // 15.
    time.add(Calendar.MINUTE, -20);
    confirm(dialog, time);
    assertTrue(dialog.isShowing());
    assertTrue(picked.isEmpty());
    assertEquals(activity.getString(R.string.date_picker_date_invalid), ShadowToast.getTextOfLatestToast());

    // Now less 10 minutes falls inside the 15-minute allowance.
    time.add(Calendar.MINUTE, 10);
    confirm(dialog, time);
    assertFalse(dialog.isShowing());
    // The pickers set only the date, hour and minute, so the expected time drops its seconds and
    // milliseconds.
    time.set(Calendar.SECOND, 0);
    time.set(Calendar.MILLISECOND, 0);
    assertEquals(List.of(time.getTimeInMillis()), picked);
  }

  /**
   * Sets the date, hour and minute on the dialog's own pickers, presses the positive button and
   * idles so the outcome can be checked.
   */
  private static void confirm(AlertDialog dialog, Calendar time) {
    ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
    ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
    ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(time.get(Calendar.MINUTE));
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
