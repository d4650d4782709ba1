/*
 * Checks CarmaLogForwarder's batching against the StandIns servers, whose log server appends each
 * batch it receives as one JSON array line to a shared file. The test stops the servers to make
 * one send fail, restarts them, polls that file for lines carrying its own tag, and compares
 * OkHttp's busy-connection count with the count taken at the start.
 */
package com.beltavel.carmaridepool.util.log;

import static org.junit.Assert.assertEquals;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.service.Environment;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.ConnectionPool;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CarmaLogForwarderTest {

  private static final Path REMOTE_LOG = Path.of("target/standins/remote-logs.jsonl");

  /**
   * Runs after the test so the servers are up again for later tests, even when the test fails
   * while they are stopped.
   */
  @After public void startStandIns() {
    StandIns.start();
  }

  /** Nothing is kept before the environment is set; a batch the log server did not take goes out
   * again, in order, with the lines of the next flush, all in one batch; the connection then goes
   * back to the pool. */
  @Test public void resendsAFailedBatchWithTheNextOne() throws Exception {
    // A unique tag picks this run's lines out of a file that other runs also write to.
    String tag = "forwarder-test-" + System.nanoTime();
    ConnectionPool pool = ConnectionPool.getDefault();
    // Connections in use before the test; at the end the count must be back to this.
    int busy = pool.getConnectionCount() - pool.getIdleConnectionCount();
    CarmaLogForwarder forwarder = new CarmaLogForwarder();
    // Logged before setEnvironment; the final batch assertion shows it is never sent.
    forwarder.log(tag, 2, "before setup");
    StandIns.stop();
    forwarder.setEnvironment(IOCProvider.getInstance().get(Environment.class));
    forwarder.log(tag, 2, "first");
    Thread.sleep(3000);
    StandIns.start();
    forwarder.log(tag, 3, "second");
    forwarder.log(tag, 4, "third");

    List<String> batches = new ArrayList<>();
    // Polls up to 40 times at 200 ms, about 8 seconds, stopping at the first tagged batch.
    for (int i = 0; i < 40 && batches.isEmpty(); i++) {
      Thread.sleep(200);
      for (String line : Files.exists(REMOTE_LOG) ? Files.readAllLines(REMOTE_LOG, StandardCharsets.UTF_8) : new ArrayList<String>()) {
        if (line.contains(tag)) {
          StringBuilder batch = new StringBuilder();
          for (JsonElement e : new JsonParser().parse(line).getAsJsonArray()) {
            batch.append(e.getAsJsonObject().get("level").getAsString()).append(' ')
                .append(e.getAsJsonObject().getAsJsonObject("message").get("content").getAsString()).append(';');
          }
          batches.add(batch.toString());
        }
      }
    }
    // Levels 2, 3 and 4 appear as INFO, WARNING and ERROR, and the failed "first" leads the single
    // batch.
    assertEquals("[INFO first;WARNING second;ERROR third;]", batches.toString());
    for (int i = 0; i < 20 && pool.getConnectionCount() - pool.getIdleConnectionCount() > busy; i++) {
      Thread.sleep(100);
    }
    assertEquals(busy, pool.getConnectionCount() - pool.getIdleConnectionCount());
  }
}
