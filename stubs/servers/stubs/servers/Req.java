// Stand-in plumbing (not a stand-in itself): one HTTP exchange of the stand-in servers, with its
// parsed query, form and body, route matching, and the answers (JSON, bytes, redirects, errors).
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

  /** Thrown by a route to answer with an error body in the shape the app parses. */
  static final class Fail extends RuntimeException {
    final int status;
    final Map<String, Object> body = new LinkedHashMap<>();

    Fail(int status, String errorCode, String description) {
      super(errorCode + ": " + description);
      this.status = status;
      body.put("status", status);
      body.put("errorCode", errorCode);
      body.put("description", description);
    }

    Fail with(String key, Object value) {
      body.put(key, value);
      return this;
    }
  }

  static void failIf(boolean refused, int status, String errorCode, String description) {
    if (refused) {
      throw new Fail(status, errorCode, description);
    }
  }

  final HttpExchange x;
  final String method;
  final String path;
  final Map<String, String> q;
  final byte[] body;
  private Matcher m;

  Req(HttpExchange x) throws IOException {
    this.x = x;
    method = x.getRequestMethod();
    path = x.getRequestURI().getRawPath();
    q = params(x.getRequestURI().getRawQuery());
    body = x.getRequestBody().readAllBytes();
  }

  static Map<String, String> params(String raw) {
    Map<String, String> map = new LinkedHashMap<>();
    if (raw != null && !raw.isEmpty()) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        map.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
      }
    }
    return map;
  }

  static String dec(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  /** True when the method and the whole raw path match; groups are then read with g(n). */
  boolean at(String method, String regex) {
    m = Pattern.compile(regex).matcher(path);
    return this.method.equals(method) && m.matches();
  }

  /** A group of the last match, decoded; null if it did not take part. */
  String g(int group) {
    return m.group(group) == null ? null : dec(m.group(group));
  }

  String q(String name) {
    return q.get(name);
  }

  long q(String name, long fallback) {
    String v = q.get(name);
    return v == null || v.isEmpty() ? fallback : Long.parseLong(v);
  }

  String text() {
    return new String(body, StandardCharsets.UTF_8);
  }

  Map<String, String> form() {
    return params(text());
  }

  JsonObject json() {
    JsonElement e;
    try {
      e = new JsonParser().parse(text());
    } catch (RuntimeException bad) {
      e = null;
    }
    failIf(e == null || !e.isJsonObject(), 400, "bad_data", "A JSON object body is required");
    return e.getAsJsonObject();
  }

  String header(String name) {
    return x.getRequestHeaders().getFirst(name);
  }

  /** The bearer token of the Authorization header, or null. */
  String bearer() {
    String h = header("Authorization");
    return h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
  }

  void send(int status, Object body) throws IOException {
    bytes(status, "application/json; charset=utf-8",
        body == null ? new byte[0] : StandIns.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  void bytes(int status, String type, byte[] data) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    try (OutputStream out = x.getResponseBody()) {
      out.write(data);
    }
  }

  void redirect(String location) throws IOException {
    x.getResponseHeaders().set("Location", location);
    x.sendResponseHeaders(302, -1);
    x.close();
  }
}
