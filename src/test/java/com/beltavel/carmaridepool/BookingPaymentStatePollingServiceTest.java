package com.beltavel.carmaridepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.service.BookingService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * The polling of a booking's payment state: the wait doubles from 0.5 s up to 5 s while the
 * payment is pending; failed requests are tried again at the same wait, and the sixth failure
 * gives up. Either way the answer goes to the caller's Messenger and the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingPaymentStatePollingServiceTest {

  /** The server as far as a booking's payment state goes: pending this many times, then the last
   * state (a failure is a declined card); a negative count leaves it unreachable. It notes the
   * time of each poll. */
  static final class Server implements Client {
    final List<Long> polls = new ArrayList<>();
    private final int pending;
    private final String last;

    Server(int pending, String last) {
      this.pending = pending;
      this.last = last;
    }

    @Override public Response execute(Request request) throws IOException {
      polls.add(System.currentTimeMillis());
      if (pending < 0) {
        throw new IOException("no connection");
      }
      String state = polls.size() <= pending ? "PENDING" : last;
      return new Response(request.getUrl(), 200, "OK", Collections.<Header>emptyList(),
          new TypedString("{\"paymentState\": \"" + state + "\", \"paymentFailureCode\": \"card_declined\"}"));
    }
  }

  @Test public void pendingDoublesTheWaitUpToFiveSeconds() throws Exception {
    Server server = new Server(4, "COMPLETED");
    ServiceController<BookingPaymentStatePollingService> service = start(server);
    Message reply = reply();
    assertEquals(Activity.RESULT_OK, reply.arg1);
    assertEquals("COMPLETED", ((Booking) reply.getData().getSerializable("booking_bundle_key")).getPaymentState());
    assertWaits(server, 1000, 2000, 4000, 5000);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
  }

  @Test public void givesUpAfterTheSixthFailedRequest() throws Exception {
    Server server = new Server(-1, null);
    ServiceController<BookingPaymentStatePollingService> service = start(server);
    Message reply = reply();
    assertEquals(Activity.RESULT_CANCELED, reply.arg1);
    assertTrue(((Throwable) reply.getData().getSerializable("booking_bundle_key")).getCause() instanceof IOException);
    assertWaits(server, 500, 500, 500, 500, 500);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
  }

  private final List<Message> replies = new ArrayList<>();

  /** Starts the polling as the app does, with its BookingService talking to this server. */
  private ServiceController<BookingPaymentStatePollingService> start(Server server) throws Exception {
    Handler caller = new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message message) {
        replies.add(Message.obtain(message));
      }
    };
    Booking booking = new Booking();
    booking.setId(5001);
    booking.setPaymentState("PENDING");
    return start(BookingPaymentStatePollingService.createIntent(RuntimeEnvironment.getApplication(), booking, new Messenger(caller)), server);
  }

  /** Starts the polling service with this intent, its BookingService talking to this server. */
  static ServiceController<BookingPaymentStatePollingService> start(Intent intent, Server server) throws Exception {
    ServiceController<BookingPaymentStatePollingService> service = Robolectric.buildService(BookingPaymentStatePollingService.class, intent).create();
    Field restAdapter = BookingService.class.getDeclaredField("restAdapter");
    restAdapter.setAccessible(true);
    restAdapter.set(service.get().bookingService, new RestAdapter.Builder().setEndpoint("http://carma.test").setClient(server).build());
    return service.startCommand(0, 1);
  }

  /** Runs the main looper until the caller gets its answer. */
  private Message reply() throws InterruptedException {
    for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, replies.size());
    return replies.get(0);
  }

  /** The waits between the polls: at least the given ones, and less than half a second more. */
  private static void assertWaits(Server server, long... waits) {
    assertEquals(waits.length + 1, server.polls.size());
    for (int i = 0; i < waits.length; i++) {
      long wait = server.polls.get(i + 1) - server.polls.get(i);
      assertTrue("wait " + i + ": " + wait, wait >= waits[i] && wait < waits[i] + 500);
    }
  }
}
