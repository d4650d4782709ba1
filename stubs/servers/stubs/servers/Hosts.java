// Stand-in for the outside https hosts the app names by fixed URLs, served on 127.0.0.1:443 and
// told apart by the Host header:
//   api.stripe.com       POST /v1/tokens: checks the card and hands back a single-use token
//   www.linkedin.com     the OAuth authorization page: redirects back with a code and the state
//   api.linkedin.com     /v1/people/~:(fields) for a token it issued; member pictures
//   graph.facebook.com   /me (the fields asked for) and /<id>/picture
//   maps.googleapis.com  Places autocomplete and details, Directions (a straight route), Static Maps
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Hosts {

  private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
  private static final Map<String, JsonObject> stripeTokens = new ConcurrentHashMap<>();
  private static final Map<String, Object[]> linkedInCodes = new ConcurrentHashMap<>();
  private static final Map<String, JsonObject> linkedInTokens = new ConcurrentHashMap<>();
  private static JsonObject seed;

  private Hosts() {
  }

  static void reset(JsonObject s) {
    seed = s;
    stripeTokens.clear();
    linkedInCodes.clear();
    linkedInTokens.clear();
    for (JsonElement m : s.getAsJsonObject("linkedin").getAsJsonArray("members")) {
      if (m.getAsJsonObject().has("token")) {
        linkedInTokens.put(m.getAsJsonObject().get("token").getAsString(), m.getAsJsonObject());
      }
    }
  }

  static void serve(Req r) throws Exception {
    String host = String.valueOf(r.header("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
    switch (host) {
      case "api.stripe.com" -> stripe(r);
      case "www.linkedin.com" -> linkedInAuthorize(r);
      case "api.linkedin.com" -> linkedInApi(r);
      case "graph.facebook.com" -> facebook(r);
      case "maps.googleapis.com" -> google(r);
      default -> throw new Req.Fail(421, "misdirected_request", "No stand-in for host " + host);
    }
  }

  static JsonObject find(JsonArray list, String key, String value) {
    for (JsonElement e : list) {
      JsonElement v = e.getAsJsonObject().get(key);
      if (v != null && v.getAsString().equalsIgnoreCase(value)) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  static String str(JsonObject o, String key) {
    JsonElement v = o == null ? null : o.get(key);
    return v == null || v.isJsonNull() ? null : v.getAsString();
  }

  static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  // ---------------------------------------------------------------- Stripe

  private static void stripe(Req r) throws Exception {
    if (!r.at("POST", "/v1/tokens")) {
      throw stripeError(404, "invalid_request_error", null, "Unrecognized request URL", null);
    }
    String auth = r.header("Authorization");
    // Only a Basic Authorization header yields a key here, so a secret key sent as a Bearer token
    // is rejected with 401, whereas Stripe accepts the key either way.
    String key = auth != null && auth.startsWith("Basic ")
        ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).replaceFirst(":.*$", "")
        : null;
    boolean known = false;
    for (JsonElement k : seed.getAsJsonObject("stripe").getAsJsonArray("keys")) {
      known |= k.getAsString().equals(key);
    }
    if (!known) {
      throw stripeError(401, "invalid_request_error", null, "Invalid API Key provided", null);
    }
    Map<String, String> p = new LinkedHashMap<>(r.form());
    p.putAll(r.q);
    String number = String.valueOf(p.get("card[number]")).replaceAll("[\\s-]", "");
    if (!number.matches("\\d{12,19}") || !luhn(number)) {
      throw stripeError(402, "card_error", "incorrect_number", "Your card number is incorrect.", "number");
    }
    int month = parse(p.get("card[exp_month]"));
    int year = parse(p.get("card[exp_year]"));
    year = year >= 0 && year < 100 ? 2000 + year : year;
    if (month < 1 || month > 12) {
      throw stripeError(402, "card_error", "invalid_expiry_month", "Your card's expiration month is invalid.", "exp_month");
    }
    if (year < 0 || YearMonth.of(year, month).isBefore(YearMonth.now())) {
      throw stripeError(402, "card_error", "invalid_expiry_year", "Your card's expiration year is invalid.", "exp_year");
    }
    String brand = brand(number);
    String cvc = String.valueOf(p.get("card[cvc]"));
    if (!cvc.matches(brand.equals("American Express") ? "\\d{4}" : "\\d{3}")) {
      throw stripeError(402, "card_error", "invalid_cvc", "Your card's security code is invalid.", "cvc");
    }
    JsonObject card = new JsonObject();
    card.addProperty("id", StandIns.token("card_"));
    card.addProperty("object", "card");
    card.addProperty("brand", brand);
    card.addProperty("last4", number.substring(number.length() - 4));
    card.addProperty("exp_month", month);
    card.addProperty("exp_year", year);
    // In this stub, funding is always "credit" and livemode is always false, whatever the card or
    // key; Stripe reports the card's actual funding type and sets livemode for live keys.
    card.addProperty("funding", "credit");
    JsonObject token = new JsonObject();
    token.addProperty("id", StandIns.token("tok_"));
    token.addProperty("object", "token");
    token.addProperty("type", "card");
    token.addProperty("livemode", false);
    token.addProperty("created", System.currentTimeMillis() / 1000);
    token.addProperty("used", false);
    token.add("card", card);
    stripeTokens.put(token.get("id").getAsString(), token);
    r.send(200, token);
  }

  /** The card of a Stripe token this stand-in issued, used up by the call; null if unknown or used. */
  static JsonObject useStripeToken(String id) {
    JsonObject token = id == null ? null : stripeTokens.get(id);
    synchronized (stripeTokens) {
      if (token == null || token.get("used").getAsBoolean()) {
        return null;
      }
      token.addProperty("used", true);
    }
    return token.getAsJsonObject("card");
  }

  private static Req.Fail stripeError(int status, String type, String code, String message, String param) {
    Map<String, Object> error = new LinkedHashMap<>();
    error.put("type", type);
    error.put("code", code);
    error.put("message", message);
    error.put("param", param);
    Req.Fail f = new Req.Fail(status, code, message);
    f.body.clear();
    f.body.put("error", error);
    return f;
  }

  private static int parse(String s) {
    try {
      return Integer.parseInt(String.valueOf(s).trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  static boolean luhn(String digits) {
    int sum = 0;
    for (int i = 0; i < digits.length(); i++) {
      int d = digits.charAt(digits.length() - 1 - i) - '0';
      sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
    }
    return sum % 10 == 0;
  }

  private static String brand(String n) {
    if (n.startsWith("4")) {
      return "Visa";
    } else if (n.matches("(5[1-5]|2[2-7]).*")) {
      return "MasterCard";
    } else if (n.matches("3[47].*")) {
      return "American Express";
    } else if (n.matches("(6011|65).*")) {
      return "Discover";
    }
    return "Unknown";
  }

  // ---------------------------------------------------------------- LinkedIn

  /** The authorization page. A run plays the member signing in: session_key names the member
   * (by e-mail); without it the seed's signed-in member approves. */
  private static void linkedInAuthorize(Req r) throws Exception {
    Req.failIf(!r.at("GET", "/uas/oauth2/authorization"), 404, "not_found", r.path);
    JsonObject li = seed.getAsJsonObject("linkedin");
    String redirect = r.q("redirect_uri");
    if (!"code".equals(r.q("response_type")) || !str(li, "clientId").equals(r.q("client_id"))
        || !str(li, "redirectUri").equals(redirect)) {
      throw new Req.Fail(400, "invalid_request", "Unknown client or redirect_uri");
    }
    String state = r.q("state") == null ? "" : "&state=" + enc(r.q("state"));
    String who = r.q("session_key") != null ? r.q("session_key") : str(li, "signedIn");
    JsonObject member = find(li.getAsJsonArray("members"), "email", who);
    if (member == null) {
      r.redirect(redirect + "?error=access_denied&error_description=" + enc("No LinkedIn member " + who) + state);
      return;
    }
    // No sign-in or consent page is shown: the stub redirects at once with a code, where LinkedIn
    // would first show its authorization page in the browser.
    String code = StandIns.token("li-code-");
    linkedInCodes.put(code, new Object[] {member, System.currentTimeMillis() + CODE_LIFETIME_MS});
    r.redirect(redirect + "?code=" + enc(code) + state);
  }

  /** Exchanges an authorization code (single use, short-lived) for the member; null if invalid. */
  static JsonObject useLinkedInCode(String code) {
    Object[] entry = code == null ? null : linkedInCodes.remove(code);
    return entry == null || (Long) entry[1] < System.currentTimeMillis() ? null : (JsonObject) entry[0];
  }

  static String issueLinkedInToken(JsonObject member) {
    String token = StandIns.token("li-token-");
    linkedInTokens.put(token, member);
    return token;
  }

  static JsonObject linkedInMember(String token) {
    return token == null ? null : linkedInTokens.get(token);
  }

  private static void linkedInApi(Req r) throws Exception {
    if (r.at("GET", "/v1/pictures/([^/]+)\\.png")) {
      Req.failIf(find(seed.getAsJsonObject("linkedin").getAsJsonArray("members"), "id", r.g(1)) == null, 404, "not_found", r.path);
      r.bytes(200, "image/png", StandIns.png(200, 200, new Color(0x0077B5)));
      return;
    }
    Req.failIf(!r.at("GET", "/v1/people/~(?::\\((.*)\\))?"), 404, "not_found", r.path);
    JsonObject member = linkedInMember(r.bearer());
    Req.failIf(member == null, 401, "invalid_token", "Invalid access token.");
    String selector = r.g(1) == null ? "first-name,last-name" : r.g(1);
    Map<String, Object> profile = new LinkedHashMap<>();
    for (String field : selector.split(",(?![^(]*\\))")) {
      String name = field.replaceFirst("::.*", "");
      switch (name) {
        case "first-name" -> profile.put("firstName", str(member, "firstName"));
        case "last-name" -> profile.put("lastName", str(member, "lastName"));
        case "email-address" -> profile.put("emailAddress", str(member, "email"));
        case "positions" -> {
          List<Object> values = new ArrayList<>();
          if (member.has("title")) {
            values.add(Map.of("title", str(member, "title"), "isCurrent", true,
                "company", Map.of("name", str(member, "company"))));
          }
          profile.put("positions", Map.of("_total", values.size(), "values", values));
        }
        case "picture-urls" -> {
          List<Object> values = new ArrayList<>();
          if (member.has("picture") && member.get("picture").getAsBoolean()) {
            values.add("https://api.linkedin.com/v1/pictures/" + str(member, "id") + ".png");
          }
          profile.put("pictureUrls", values.isEmpty() ? Map.of("_total", 0) : Map.of("_total", values.size(), "values", values));
        }
        default -> {
        }
      }
    }
    r.send(200, profile);
  }

  // ---------------------------------------------------------------- Facebook

  static JsonObject facebookUser(String token) {
    return token == null ? null : find(seed.getAsJsonObject("facebook").getAsJsonArray("users"), "token", token);
  }

  private static void facebook(Req r) throws Exception {
    JsonArray users = seed.getAsJsonObject("facebook").getAsJsonArray("users");
    if (r.at("GET", "(?:/v\\d+\\.\\d+)?/([^/]+)/picture")) {
      JsonObject user = find(users, "id", r.g(1));
      Req.failIf(user == null, 404, "not_found", r.path);
      int w = (int) r.q("width", 200);
      // The picture is sent directly as a solid-colour PNG with status 200, while the Graph API
      // answers /picture with a redirect to the profile photo unless redirect=false is given.
      r.bytes(200, "image/png", StandIns.png(w, (int) r.q("height", w), new Color(0x3B5998)));
      return;
    }
    Req.failIf(!r.at("GET", "(?:/v\\d+\\.\\d+)?/me"), 404, "not_found", r.path);
    JsonObject user = facebookUser(r.q("access_token") != null ? r.q("access_token") : r.bearer());
    if (user == null) {
      Req.Fail f = new Req.Fail(400, "invalid_token", "Invalid OAuth access token.");
      f.body.clear();
      f.body.put("error", Map.of("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190));
      throw f;
    }
    Map<String, Object> out = new LinkedHashMap<>();
    for (String field : (r.q("fields") == null ? "id,name" : r.q("fields")).split(",")) {
      if (!field.equals("token") && user.has(field)) {
        out.put(field, user.get(field));
      }
    }
    r.send(200, out);
  }

  // ---------------------------------------------------------------- Google

  private static void google(Req r) throws Exception {
    JsonObject g = seed.getAsJsonObject("google");
    JsonArray addresses = g.getAsJsonArray("addresses");
    if (r.at("GET", "/maps/api/place/(autocomplete|details)/json")) {
      Map<String, Object> out = new LinkedHashMap<>();
      if (!str(g, "placesKey").equals(r.q("key"))) {
        out.put("status", "REQUEST_DENIED");
        out.put("error_message", "The provided API key is invalid.");
      } else if (r.g(1).equals("details")) {
        JsonObject a = find(addresses, "placeId", String.valueOf(r.q("placeid")));
        out.put("status", a == null ? "NOT_FOUND" : "OK");
        if (a != null) {
          out.put("result", Map.of("place_id", str(a, "placeId"), "name", str(a, "name"), "scope", "GOOGLE",
              "formatted_address", str(a, "address"), "types", List.of("street_address"),
              "geometry", Map.of("location", Map.of("lat", a.get("lat"), "lng", a.get("lng")))));
        }
      } else {
        String input = String.valueOf(r.q("input")).trim().toLowerCase(Locale.ROOT);
        String components = r.q("components");
        String country = components != null && components.startsWith("country:") ? components.substring(8) : null;
        List<Object> predictions = new ArrayList<>();
        for (JsonElement e : addresses) {
          JsonObject a = e.getAsJsonObject();
          String description = str(a, "address");
          // Autocomplete here is a case-insensitive substring match against the seeded addresses
          // only, reporting the first hit as the single matched substring; Google draws
          // predictions from its own place data.
          int at = description.toLowerCase(Locale.ROOT).indexOf(input);
          if (!input.isEmpty() && at >= 0 && (country == null || country.equalsIgnoreCase(str(a, "country")))) {
            List<Object> terms = new ArrayList<>();
            int offset = 0;
            for (String term : description.split(", ")) {
              terms.add(Map.of("value", term, "offset", offset));
              offset += term.length() + 2;
            }
            predictions.add(Map.of("place_id", str(a, "placeId"), "description", description,
                "terms", terms, "types", List.of("street_address", "geocode"),
                "matched_substrings", List.of(Map.of("offset", at, "length", input.length()))));
          }
        }
        out.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
        out.put("predictions", predictions);
      }
      r.send(200, out);
    } else if (r.at("GET", "/maps/api/directions/json")) {
      Map<String, Object> out = new LinkedHashMap<>();
      double[] from = point(r.q("origin"));
      double[] to = point(r.q("destination"));
      if (!mapsSigned(r)) {
        out.put("status", "REQUEST_DENIED");
        out.put("error_message", "Unable to authenticate the request.");
      } else if (from == null || to == null) {
        out.put("status", "INVALID_REQUEST");
      } else {
        // The route is a straight line of eleven evenly spaced points between origin and
        // destination, not a road route as Google returns.
        List<double[]> path = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
          path.add(new double[] {from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10});
        }
        long meters = Math.round(distance(from, to));
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("distance", Map.of("value", meters, "text", String.format(Locale.US, "%.1f km", meters / 1000.0)));
        // Duration is fixed at 0.09 s per metre (about 40 km/h) and rounded up to whole minutes in
        // the text; for example, 5000 m gives 450 s, shown as "8 mins".
        leg.put("duration", Map.of("value", meters * 9 / 100, "text", (meters * 9 / 100 + 59) / 60 + " mins"));
        leg.put("start_location", Map.of("lat", from[0], "lng", from[1]));
        leg.put("end_location", Map.of("lat", to[0], "lng", to[1]));
        out.put("status", "OK");
        out.put("routes", List.of(Map.of("summary", "Straight line", "legs", List.of(leg),
            "overview_polyline", Map.of("points", polyline(path)))));
      }
      r.send(200, out);
    } else if (r.at("GET", "/maps/api/staticmap")) {
      if (!mapsSigned(r)) {
        r.bytes(403, "text/plain", "The request could not be authenticated.".getBytes(StandardCharsets.UTF_8));
        return;
      }
      String[] size = String.valueOf(r.q("size")).split("x");
      int scale = (int) r.q("scale", 1);
      if (size.length != 2 || !size[0].matches("\\d+") || !size[1].matches("\\d+")) {
        r.bytes(400, "text/plain", "Invalid size".getBytes(StandardCharsets.UTF_8));
        return;
      }
      // Static Maps gives a plain single-colour image rather than a rendered map; its size is each
      // side capped at 640 and then multiplied by scale, so size=800x300&scale=2 yields 1280x600.
      r.bytes(200, "image/png", StandIns.png(Math.min(640, Integer.parseInt(size[0])) * scale,
          Math.min(640, Integer.parseInt(size[1])) * scale, new Color(0xE5E3DF)));
    } else {
      throw new Req.Fail(404, "not_found", r.path);
    }
  }

  /** An API key request, or an enterprise request signed (HMAC-SHA1 over path and query) with the
   * seed's signing key for a known client. */
  private static boolean mapsSigned(Req r) throws Exception {
    JsonObject g = seed.getAsJsonObject("google");
    if (r.q("client") == null) {
      return str(g, "placesKey").equals(r.q("key"));
    }
    String query = r.x.getRequestURI().getRawQuery();
    int at = query.lastIndexOf("&signature=");
    boolean known = false;
    for (JsonElement c : g.getAsJsonArray("clients")) {
      known |= c.getAsString().equals(r.q("client"));
    }
    if (at < 0 || !known) {
      return false;
    }
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(new SecretKeySpec(Base64.getDecoder().decode(str(g, "signingKey").replace('-', '+').replace('_', '/')), "HmacSHA1"));
    String signed = Base64.getEncoder().encodeToString(mac.doFinal((r.path + "?" + query.substring(0, at)).getBytes(StandardCharsets.UTF_8)));
    return signed.replace('+', '-').replace('/', '_').equals(r.q("signature"));
  }

  /** A "lat,lng" point, or null. */
  private static double[] point(String s) {
    if (s == null || !s.matches("\\s*-?[\\d.]+\\s*,\\s*-?[\\d.]+\\s*")) {
      return null;
    }
    String[] p = s.split(",");
    return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
  }

  /** Great-circle distance in metres. */
  static double distance(double[] a, double[] b) {
    double dLat = Math.toRadians(b[0] - a[0]);
    double dLng = Math.toRadians(b[1] - a[1]);
    double h = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(h));
  }

  /** Google's encoded polyline format. */
  private static String polyline(List<double[]> points) {
    StringBuilder out = new StringBuilder();
    long lastLat = 0;
    long lastLng = 0;
    for (double[] p : points) {
      long lat = Math.round(p[0] * 1e5);
      long lng = Math.round(p[1] * 1e5);
      for (long v : new long[] {lat - lastLat, lng - lastLng}) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
          out.append((char) ((0x20 | (v & 0x1f)) + 63));
          v >>= 5;
        }
        out.append((char) (v + 63));
      }
      lastLat = lat;
      lastLng = lng;
    }
    return out.toString();
  }
}
