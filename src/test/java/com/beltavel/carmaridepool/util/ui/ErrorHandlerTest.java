package com.beltavel.carmaridepool.util.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.util.CarmaException;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit.RetrofitError;

/** How an error of the server is shown under a screen's prefix (AddCreditCardActivity uses
 * credit_management_error_, BookingListActivity booking_cancel_error_prefix_). */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

  /** The prefix with the error code, else the prefix's default, else the server's description,
   * else the app's default; a network failure shows the no-connection dialog instead. */
  @Test public void messageByPrefixAndCode() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    assertEquals(activity.getString(R.string.credit_management_error_card_declined),
        shown(activity, new CarmaException(null, "card_declined", "declined"), "credit_management_error_"));
    assertEquals(activity.getString(R.string.credit_management_error_default),
        shown(activity, new CarmaException(null, "processing_error", "try later"), "credit_management_error_"));
    assertEquals("try later", shown(activity, new CarmaException(null, "processing_error", "try later"), "no_such_prefix_"));
    assertEquals(activity.getString(R.string.default_prefix_error_default),
        shown(activity, new CarmaException(null, null, null), "no_such_prefix_"));
    assertEquals(activity.getString(R.string.connection_error_dialog_message), shown(activity,
        new CarmaException(RetrofitError.networkError("http://127.0.0.1:8089/", new IOException("down"))), "credit_management_error_"));
  }

  private static String shown(Activity activity, CarmaException exception, String prefix) {
    ErrorHandler.handleError(activity, exception, prefix);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }
}
