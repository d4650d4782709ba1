/*
 * Buffers formatted log events and posts them in batches to a log server. log() appends each event
 * to messageQueue and, if no flush is pending, schedules a Flusher two seconds later on one shared
 * thread; pendingFlush keeps at most one flush scheduled or running. The Flusher swaps the queue
 * for a fresh list under the forwarder's lock, so callers keep appending while a batch is sent.
 */
package com.beltavel.carmaridepool.util.log;

import android.util.Base64;

import com.beltavel.carmaridepool.service.Environment;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CarmaLogForwarder {

  /**
   * Loops until a swap finds the queue empty, so events logged during a send go out on the next
   * pass without a new schedule.
   */
  private class Flusher implements Runnable {

    private final OkHttpClient client = new OkHttpClient();

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
      try {
        for (;;) {
          ArrayList<String> messagesToSend;
          synchronized (CarmaLogForwarder.this) {
            ArrayList<String> newList = new ArrayList<>();
            messagesToSend = messageQueue;
            messageQueue = newList;
          }
          if (messagesToSend.isEmpty()) {
            break;
          }
          // prepare message to send with boundaries
          StringBuilder sb = new StringBuilder();
          sb.append(eventFormatter.onStartFile());

          int len = messagesToSend.size();
          for (int i = 0; i < len; i++) {
            sb.append(messagesToSend.get(i));
            if (i < len - 1) {
              // The separator goes only between events, so JSONFormatter yields "[a,b,c]".
              sb.append(eventFormatter.onEventSeparator());
            }
          }
          sb.append(eventFormatter.onEndFile());

          try {
            Request request = new Request.Builder()
              .url(logServerURL)
              .addHeader("Authorization", "Basic " + getEncodedToken())
              .post(RequestBody.create(MEDIA_TYPE_FORM_URLENCODED, sb.toString()))
              .build();
            Response response = client.newCall(request).execute();
            // Closed unread, so the connection goes back to the client's pool.
            response.body().close();
            if (!response.isSuccessful()) {
              throw new IOException("Unexpected code " + response);
            }
          } catch (Exception e) {
            // On any failure the batch goes back ahead of events queued meanwhile, keeping their
            // order. The loop then stops until the next log() schedules another attempt.
            synchronized (CarmaLogForwarder.this) {
              messagesToSend.addAll(messageQueue);
              messageQueue = messagesToSend;
              break;
            }
          }
        }
      } finally {
        // Done in finally so that a thrown exception cannot leave pendingFlush true and block all
        // later scheduling.
        synchronized (CarmaLogForwarder.this) {
          pendingFlush = false;
        }
      }
    }
  }

  private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
  private static final MediaType MEDIA_TYPE_FORM_URLENCODED = MediaType
    .parse("application/x-www-form-urlencoded; charset=utf-8");

  private EventFormatter eventFormatter;
  private String logServerURL;
  private ArrayList<String> messageQueue = new ArrayList<>();
  private volatile boolean pendingFlush = false;

  public void setEnvironment(Environment environment) {
    synchronized (this) {
      // Takes effect only while the URL is null. If the environment returns a null URL, log()
      // queues events without scheduling a flush, and a later call can set the URL and start the
      // flush here.
      if (logServerURL == null) {
        logServerURL = environment.getLogServerURL();
        eventFormatter = new JSONFormatter();
        if (!messageQueue.isEmpty() && !pendingFlush) {
          pendingFlush = true;
          worker.schedule(new Flusher(), 2000, TimeUnit.MILLISECONDS);
        }
      }
    }
  }

  public void log(String name, int level, JsonObject object) {
    synchronized (this) {
      if (eventFormatter == null) {
        // if not setup yet ignore
        return;
      }
    }
    // Formatting runs outside the lock so that a slow formatter does not hold up other threads
    // queuing events.
    String json = eventFormatter.onEvent(name, level, object);
    synchronized (this) {
      // A while rather than an if, because a failed flush can merge the queue past 200. For
      // example, with 250 queued, 51 of the oldest are removed, so the add leaves 200.
      while (messageQueue.size() >= 200) {
        // Remove oldest message
        messageQueue.remove(0);
      }
      messageQueue.add(json);
      if (!pendingFlush && logServerURL != null) {
        // if logServerURL has not been initialized, don't do anything
        pendingFlush = true;
        worker.schedule(new Flusher(), 2000, TimeUnit.MILLISECONDS);
      }
    }
  }

  // shortcut to log text messages
  public void log(String name, int level, String msg) {
    JsonObject object = new JsonObject();
    object.addProperty("content", msg);
    log(name, level, object);
  }

  private String getEncodedToken() {
    // Encoded in Base64 without line breaks, the form an HTTP Basic Authorization header takes.
    String tokenToEncode = "devicelog:LOG_SERVER_PASSWORD";
    return Base64.encodeToString(tokenToEncode.getBytes(), Base64.NO_WRAP);
  }
}
