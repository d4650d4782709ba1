package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.addCard;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.call;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.latestDialog;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.message;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.row;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.started;
import static com.beltavel.carmaridepool.BookingsAndCardsJobsTest.ticked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.servers.StandIns;

/** The default, add and delete paths of managing cards. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {

  @Before public void freshServers() {
    StandIns.stop();
    StandIns.start();
  }

  /** A tap on the card that is already the default asks nothing; a delete the stand-in refuses
   * (the card is gone there) shows credit_management_error_deleting_card and keeps the row; a new
   * default that cannot reach the stand-in shows an error after the confirm dialog and keeps the
   * tick. */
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

    call("DELETE", "/v1/users/SELF/paymentTokens/" + card(second).get("id").getAsLong(), null);
    payments.deleteCard(1);
    AppStart.settle();
    assertEquals(payments.getString(R.string.credit_management_error_deleting_card), message(latestDialog()));
    assertEquals(2, list.getAdapter().getCount());

    shown = ShadowDialog.getShownDialogs().size();
    StandIns.stop();
    list.performItemClick(row(list, 1), 1, 1);
    AppStart.settle();
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    assertTrue(ticked(list, 0));
    StandIns.start();
  }

  /** A card added while a row is selected for deletion goes in at the top; the delete then
   * removes the selected card on the stand-in, not the new one. */
  @Test public void deleteAfterAnAddRemovesTheSelectedCard() throws Exception {
    SignIn.withLinkedInApp("li-token-anna");
    PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
    AppStart.settle();
    ListView list = (ListView) payments.findViewById(R.id.cardsList);
    list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);

    String added = addCard("5555555555554444");
    payments.findViewById(R.id.typeCardButton).performClick();
    shadowOf(payments).receiveResult(started(payments), Activity.RESULT_OK,
        new Intent().putExtra("activity_result_data_key", new Gson().fromJson(card(added), PaymentTokenModel.class)));
    shadowOf(payments).clickMenuItem(R.id.credit_management_delete_card);
    AppStart.settle();
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.settle();
    JsonArray cards = call("GET", "/v1/users/SELF/paymentTokens/Stripe", null).getAsJsonArray("tokens");
    assertEquals(1, cards.size());
    assertEquals(added, cards.get(0).getAsJsonObject().get("token").getAsString());
  }

  /** The stand-in's card with this token. */
  private static JsonObject card(String token) throws Exception {
    for (JsonElement card : call("GET", "/v1/users/SELF/paymentTokens/Stripe", null).getAsJsonArray("tokens")) {
      if (card.getAsJsonObject().get("token").getAsString().equals(token)) {
        return card.getAsJsonObject();
      }
    }
    return null;
  }
}
