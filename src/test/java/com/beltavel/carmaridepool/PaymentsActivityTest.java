package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.addCard;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.call;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.latestDialog;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.message;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.row;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.servers.StandIns;

/** The default and delete paths of managing cards. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {

  @Before public void freshServers() {
    StandIns.stop();
    StandIns.start();
  }

  /** A tap on the card that is already the default asks nothing; a delete the stand-in refuses
   * (the card is gone there) shows credit_management_error_deleting_card and keeps the row. */
  @Test public void defaultAndDeletePaths() throws Exception {
    SignIn.withLinkedInApp("li-token-anna");
    String second = addCard("5555555555554444");
    PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
    AppStart.settle();
    ListView list = (ListView) payments.findViewById(R.id.cardsList);
    assertEquals(2, list.getAdapter().getCount());

    int shown = ShadowDialog.getShownDialogs().size();
    list.performItemClick(row(list, 0), 0, 0);
    AppStart.settle();
    assertEquals(shown, ShadowDialog.getShownDialogs().size());

    for (JsonElement card : call("GET", "/v1/users/SELF/paymentTokens/Stripe", null).getAsJsonArray("tokens")) {
      if (card.getAsJsonObject().get("token").getAsString().equals(second)) {
        call("DELETE", "/v1/users/SELF/paymentTokens/" + card.getAsJsonObject().get("id").getAsLong(), null);
      }
    }
    payments.deleteCard(1);
    AppStart.settle();
    assertEquals(payments.getString(R.string.credit_management_error_deleting_card), message(latestDialog()));
    assertEquals(2, list.getAdapter().getCount());
  }
}
