// Starts the stand-ins for the outside servers the app talks to, all on loopback, all seeded from
// stubs/data/seed.json and keeping their state in memory:
//   http://127.0.0.1:8089  the Carma REST API and GeoIP (Carma.java)
//   http://127.0.0.1:8090  the remote log server (below)
//   http://127.0.0.1:8091  the Denali car-share server (Denali.java)
//   https://127.0.0.1:443  api.stripe.com, www/api.linkedin.com, graph.facebook.com and
//                          maps.googleapis.com, told apart by the Host header (Hosts.java)
// A run points those host names at loopback with -Djdk.net.hosts.file=stubs/hosts and trusts the
// certificate that the build makes in target/standins/ (see pom.xml, surefire argLine).
package stubs.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  static final Path SEED = Path.of("stubs/data/seed.json");
  static final Path KEYSTORE = Path.of("target/standins/server.p12");
  static final char[] KEYSTORE_PASSWORD = "standins".toCharArray();
  static final Path REMOTE_LOG = Path.of("target/standins/remote-logs.jsonl");
  static final String CARMA = "http://127.0.0.1:8089";

  private static final String PAID = "stubs.servers.paid";
  private static final String HOLDER = "stand-ins";
  private static final SecureRandom random = new SecureRandom();
  static JsonObject seed;

  /** The test-only billing switch: charges fail ("unpaid") unless a test sets it paid. It is a
   * system property so that every class loader of the JVM (Robolectric gives each sandbox its
   * own) sees one switch; start and stop reset it to unpaid. */
  public static final class Billing {
    public void setPaid(boolean paid) {
      System.setProperty(PAID, String.valueOf(paid));
    }

    public boolean isPaid() {
      return Boolean.getBoolean(PAID);
    }
  }

  private interface Route {
    void serve(Req r) throws Exception;
  }

  private StandIns() {
  }

  public static Billing billing() {
    return new Billing();
  }

  /** The thread that holds the running servers, whichever class loader started them. */
  private static Thread holder() {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getName().equals(HOLDER) && t.isAlive()) {
        return t;
      }
    }
    return null;
  }

  /** Starts every stand-in with a fresh state from the seed; does nothing if they already run
   * (also when started from another class loader of this JVM). */
  public static void start() {
    synchronized (HOLDER) {
      if (holder() != null) {
        return;
      }
      List<HttpServer> servers = new ArrayList<>();
      ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
      });
      try {
        seed = new JsonParser().parse(Files.readString(SEED)).getAsJsonObject();
        System.clearProperty(PAID);
        Hosts.reset(seed);
        Carma.reset(seed);
        Denali.reset(seed);
        servers.add(serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0), pool, Carma::serve));
        servers.add(serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0), pool, StandIns::logs));
        servers.add(serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8091), 0), pool, Denali::serve));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        servers.add(serve(https, pool, Hosts::serve));
      } catch (Exception e) {
        servers.forEach(s -> s.stop(0));
        pool.shutdownNow();
        throw new IllegalStateException("Could not start the stand-in servers", e);
      }
      Thread holder = new Thread(() -> {
        try {
          Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException stop) {
          servers.forEach(s -> s.stop(0));
          pool.shutdownNow();
        }
      }, HOLDER);
      holder.setDaemon(true);
      holder.start();
    }
  }

  /** Test-only: changes the seed data that the running stand-ins answer from (e.g. a feature
   * toggle), if this class loader started them; stop() then start() goes back to the seed file. */
  public static void change(Consumer<JsonObject> change) {
    synchronized (HOLDER) {
      change.accept(seed);
    }
  }

  /** Stops every stand-in; their state is dropped and billing goes back to unpaid. */
  public static void stop() {
    synchronized (HOLDER) {
      Thread holder = holder();
      if (holder != null) {
        holder.interrupt();
        try {
          holder.join();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      System.clearProperty(PAID);
    }
  }

  public static void main(String[] args) throws InterruptedException {
    start();
    System.out.println("Stand-ins running: Carma " + CARMA + ", logs :8090, Denali :8091, https :443");
    Thread.currentThread().join();
  }

  /** The server side of TLS, from the key store the build made, by the first TLS provider. A
   * Robolectric sandbox may put Conscrypt first later on, whose EC parameters make the JDK's TLS
   * classes fail to initialize: so one engine is made now to initialize them. */
  private static SSLContext tls() throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = Files.newInputStream(KEYSTORE)) {
      ks.load(in, KEYSTORE_PASSWORD);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, KEYSTORE_PASSWORD);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    ctx.createSSLEngine();
    return ctx;
  }

  private static HttpServer serve(HttpServer server, ExecutorService pool, Route route) {
    server.createContext("/", x -> {
      try {
        Req r = new Req(x);
        try {
          route.serve(r);
        } catch (Req.Fail f) {
          r.send(f.status, f.body);
        } catch (Exception e) {
          r.send(500, new Req.Fail(500, "server_error", String.valueOf(e)).body);
        }
      } finally {
        x.close();
      }
    });
    server.setExecutor(pool);
    server.start();
    return server;
  }

  /** The remote log server: appends each JSON batch sent with the right Basic credentials. */
  private static void logs(Req r) throws Exception {
    Req.failIf(!r.at("POST", "/logs"), 404, "not_found", r.path);
    JsonObject creds = seed.getAsJsonObject("logServer");
    String expected = "Basic " + Base64.getEncoder().encodeToString((creds.get("user").getAsString() + ":"
        + creds.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
    if (!expected.equals(r.header("Authorization"))) {
      r.x.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"logs\"");
      throw new Req.Fail(401, "unauthorized", "Bad log server credentials");
    }
    JsonElement batch;
    try {
      batch = new JsonParser().parse(r.text());
    } catch (RuntimeException e) {
      batch = null;
    }
    Req.failIf(batch == null || !batch.isJsonArray(), 400, "bad_data", "A JSON array of log events is required");
    synchronized (StandIns.class) {
      Files.createDirectories(REMOTE_LOG.getParent());
      Files.writeString(REMOTE_LOG, batch + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
    r.send(200, java.util.Map.of("received", batch.getAsJsonArray().size()));
  }

  static String token(String prefix) {
    byte[] b = new byte[12];
    random.nextBytes(b);
    return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
  }

  /** A plain placeholder PNG of the given size and colour. */
  static byte[] png(int width, int height, Color color) throws Exception {
    BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(color);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }
}
