// Stand-in for the Carma REST API (http://127.0.0.1:8089; carmaapi/Users, BookingAPI, CommuteAPI,
// CorridorAPI, CreditManagementAPI and GeoIPAPI): OAuth login with Facebook and LinkedIn, signed
// account creation, the user with preferences, feature toggles, push tokens and photo, information
// cards, commutes, corridors with trips generated for the coming days, bookings with payment,
// cancellation and unlock tokens, and payment cards made from Stripe tokens. Answers follow the
// field names of the app's model classes; errors are {"errorCode", "description"}.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Carma {

  private static final long DAY_MS = 24 * 3600 * 1000L;
  private static final String SIGNED_PATH = "v2/users/createAccountFromExternalService?sendPhoneValidationSMS=false";

  private static final Map<String, List<String>> USER_FIELDS = groups(
      "NAME", "firstName lastName", "EMAIL", "email", "PHOTO_URL", "photoUrl", "COUNTRY", "country",
      "PHONE_NUMBER", "phoneNumber telephoneNumber", "GENDER", "userGender",
      "VALIDATIONS_CONNECTED_FACEBOOK", "validations.connectedFacebook",
      "VALIDATIONS_CONNECTED_LINKED_IN", "validations.connectedLinkedIn", "VALIDATIONS_CARD", "validations.hasValidCard",
      "DRIVER_LICENSE_STATUS", "driverLicense validations.verifiedDriver trustedCarmaDriver",
      "REGISTRATION_CLIENT", "registrationClientId", "HAS_REGISTERED_COMMUTE", "registeredCommute",
      "EMPLOYMENT", "currentEmployment");
  private static final Map<String, List<String>> CORRIDOR_FIELDS = groups(
      "LOCATIONS", "originLatitude originLongitude destinationLatitude destinationLongitude",
      "LOCATION_ADDRESSES", "originAddress destinationAddress", "NAME", "name",
      "LOCATION_ALIASES", "originAlias destinationAlias", "NUM_TRIPS", "numTrips",
      "REVERSE_CORRIDOR_ID", "reverseCorridorId", "ENABLED", "enabled active",
      "BOOKING_CUTOFF_RULE", "bookingCutoffDay bookingCutoffTimeOfDay driverBookingCutoffDay driverBookingCutoffTimeOfDay",
      "REPRESENTATIVE_VEHICLES", "representativeVehicles", "CONTACT_DETAILS", "contactEmail contactPhoneNumber",
      "SCHEDULE", "schedule", "IMAGES", "imageUrls", "DESCRIPTION", "corridorDescriptionTitle corridorDescription");
  private static final Map<String, List<String>> TRIP_FIELDS = groups(
      "EFFECTIVE_TIME", "schedule.effectiveTime schedule.baseEffectiveTime", "SCHEDULE", "schedule.daysOfOperation",
      "VEHICLE", "vehicle", "AVAILABLE_SEATS", "availableSeats", "PRICE", "price driverPrice",
      "LOCATIONS", "origin.latitude origin.longitude destination.latitude destination.longitude",
      "LOCATION_ADDRESSES", "origin.address destination.address", "LOCATION_ALIASES", "origin.alias destination.alias",
      "CORRIDOR", "corridorId", "ALL_BOOKINGS", "bookingsV2", "CONFIRMATION", "status");
  private static final Map<String, List<String>> BOOKING_FIELDS = groups(
      "TRIP", "trip", "STATE", "state", "CONTACT_DETAILS", "telephoneNumber",
      "PAYMENT_STATE", "paymentState paymentFailureCode", "COST", "price", "ROLE", "role",
      "CANCEL_RULE", "cancellationMethod cancellationRefundCutoffTimestamp", "USER", "user");
  private static final Map<String, List<String>> VEHICLE_FIELDS = groups(
      "MAKE_MODEL", "make model", "NUMBER", "number", "CAPACITY", "capacity", "IMAGES", "imageUrl1",
      "DESCRIPTION", "description");

  private static final class Account {
    JsonObject user;
    String linkedInId;
    String facebookId;
    int freeTrips;
    JsonObject prefs = new JsonObject();
    final List<JsonObject> cards = new ArrayList<>();
    final List<JsonObject> commutes = new ArrayList<>();
    final List<JsonObject> pushTokens = new ArrayList<>();
    JsonObject toggles = new JsonObject();

    long id() {
      return user.get("userId").getAsLong();
    }

    /** A user without a photo of their own gets a default avatar, as accounts do. */
    void defaultPhoto() {
      if (!user.has("photoUrl")) {
        user.addProperty("photoUrl", StandIns.CARMA + "/v1/images/avatar-" + id() + ".png");
      }
    }
  }

  private static final class Trip {
    int id;
    JsonObject corridor;
    long time;
    JsonObject vehicle;
    final List<Booking> bookings = new ArrayList<>();

    List<Booking> live() {
      List<Booking> list = new ArrayList<>();
      for (Booking b : bookings) {
        if (b.state.equals("ACCEPTED")) {
          list.add(b);
        }
      }
      return list;
    }

    boolean hasDriver() {
      for (Booking b : live()) {
        if (b.role.equals("DRIVER")) {
          return true;
        }
      }
      return false;
    }
  }

  private static final class Booking {
    int id;
    Account owner;
    Trip trip;
    String role;
    String state = "ACCEPTED";
    String paymentState;
    String paymentFailureCode;
    double amount;
  }

  private static JsonObject seed;
  private static final Map<Long, Account> accounts = new LinkedHashMap<>();
  private static final Map<String, Account> sessions = new HashMap<>();
  private static final Map<Integer, Trip> trips = new HashMap<>();
  private static final Map<Integer, Booking> bookings = new LinkedHashMap<>();
  private static final Map<String, byte[]> photos = new HashMap<>();
  private static long nextUserId;
  private static int nextBookingId;
  private static long nextCardId;

  private Carma() {
  }

  static synchronized void reset(JsonObject s) {
    seed = s;
    accounts.clear();
    sessions.clear();
    trips.clear();
    bookings.clear();
    photos.clear();
    nextUserId = 1000;
    nextBookingId = 5000;
    nextCardId = 700;
    for (JsonElement e : s.getAsJsonArray("users")) {
      JsonObject o = e.getAsJsonObject();
      Account a = new Account();
      a.user = copy(o);
      for (String k : new String[] {"linkedInId", "facebookId", "freeTrips", "accessToken", "preferences", "cards", "commutes", "featureToggles"}) {
        a.user.remove(k);
      }
      a.linkedInId = Hosts.str(o, "linkedInId");
      a.facebookId = Hosts.str(o, "facebookId");
      a.freeTrips = o.has("freeTrips") ? o.get("freeTrips").getAsInt() : 0;
      a.prefs = o.has("preferences") ? copy(o.getAsJsonObject("preferences")) : new JsonObject();
      a.toggles = o.has("featureToggles") ? o.getAsJsonObject("featureToggles") : new JsonObject();
      for (JsonElement c : o.has("commutes") ? o.getAsJsonArray("commutes") : new JsonArray()) {
        addCommute(a, c.getAsJsonObject());
      }
      for (JsonElement c : o.has("cards") ? o.getAsJsonArray("cards") : new JsonArray()) {
        addCard(a, c.getAsJsonObject(), false);
      }
      a.defaultPhoto();
      accounts.put(a.id(), a);
      nextUserId = Math.max(nextUserId, a.id());
      if (o.has("accessToken")) {
        sessions.put(o.get("accessToken").getAsString(), a);
      }
    }
  }

  static synchronized void serve(Req r) throws Exception {
    String id = "(SELF|-?\\d+)";
    if (r.at("POST", "/security/oauth/authorize/(facebook|linkedincode|linkedintoken)")) {
      authorize(r, r.g(1));
    } else if (r.at("POST", "/v2/users/createAccountFromExternalService")) {
      createAccount(r);
    } else if (r.at("GET", "/v2/users/" + id)) {
      r.send(200, pick(userJson(self(r, r.g(1))), r.q("userFields"), USER_FIELDS, "userId"));
    } else if (r.at("PUT", "/v1/users/SELF")) {
      r.send(200, updateUser(self(r, "SELF"), r.json()));
    } else if (r.at("GET", "/v2/users/" + id + "/preferences")) {
      List<Object> list = new ArrayList<>();
      for (Map.Entry<String, JsonElement> p : self(r, r.g(1)).prefs.entrySet()) {
        list.add(Map.of("name", p.getKey(), "value", p.getValue()));
      }
      r.send(200, Map.of("preferences", list));
    } else if (r.at("PUT", "/v1/users/SELF/preferences/([^/]+)")) {
      savePreference(self(r, "SELF"), r.g(1), r.json());
      r.send(200, Map.of());
    } else if (r.at("GET", "/v2/users/" + id + "/featureToggles")) {
      Map<String, JsonElement> values = new LinkedHashMap<>();
      for (JsonObject toggles : r.g(1).equals("-1") ? List.of(seed.getAsJsonObject("featureToggles"))
          : List.of(seed.getAsJsonObject("featureToggles"), self(r, r.g(1)).toggles)) {
        toggles.entrySet().forEach(t -> values.put(t.getKey(), t.getValue()));
      }
      List<Object> list = new ArrayList<>();
      values.forEach((k, v) -> list.add(Map.of("featureName", k, "value", v.getAsLong())));
      r.send(200, Map.of("featureToggles", list));
    } else if (r.at("GET", "/v1/informationCards")) {
      JsonElement cards = seed.getAsJsonObject("informationCards").get(String.valueOf(r.q("client_id")));
      Req.failIf(cards == null, 400, "invalid_client", "Unknown client_id");
      r.send(200, Map.of("cards", cards));
    } else if (r.at("POST", "/v1/users/" + id + "/pushToken")) {
      Account a = self(r, r.g(1));
      JsonObject t = r.json();
      Req.failIf(Hosts.str(t, "token") == null || Hosts.str(t, "appKey") == null, 400, "bad_data", "appKey and token are required");
      t.addProperty("uid", a.id());
      a.pushTokens.removeIf(p -> p.get("token").equals(t.get("token")));
      a.pushTokens.add(t);
      r.send(200, t);
    } else if (r.at("DELETE", "/v1/users/" + id + "/pushToken")) {
      Account a = self(r, r.g(1));
      Req.failIf(!a.pushTokens.removeIf(p -> Hosts.str(p, "token").equals(r.q("token")) && Hosts.str(p, "appKey").equals(r.q("appKey"))), 404, "push_token_not_found", "No such push token");
      r.send(200, null);
    } else if (r.at("POST", "/v1/users/" + id + "/photo")) {
      Account a = self(r, r.g(1));
      String mime = String.valueOf(r.q("mimeType"));
      Req.failIf(!mime.startsWith("image/") || r.body.length == 0, 400, "bad_photo", "An image body and its mimeType are required");
      String name = a.id() + "-" + (photos.size() + 1) + "." + mime.substring(6);
      photos.put(name, r.body);
      a.user.addProperty("photoUrl", StandIns.CARMA + "/v1/photos/" + name);
      r.send(200, Map.of("photoUrl", a.user.get("photoUrl").getAsString()));
    } else if (r.at("GET", "/v1/photos/(([^/.]+)\\.(\\w+))")) {
      byte[] photo = photos.get(r.g(1));
      Req.failIf(photo == null, 404, "not_found", r.path);
      r.bytes(200, "image/" + r.g(3), photo);
    } else if (r.at("GET", "/v1/images/([\\w-]+)\\.png")) {
      r.bytes(200, "image/png", StandIns.png(400, 300, new Color(r.g(1).hashCode() & 0x7F7F7F | 0x404040)));
    } else if (r.at("POST", "/v1/users/" + id + "/commutes")) {
      addCommute(self(r, r.g(1)), r.json());
      r.send(201, null);
    } else if (r.at("GET", "/v1/tripCorridors/search")) {
      List<Object> list = new ArrayList<>();
      for (JsonElement c : seed.getAsJsonArray("corridors")) {
        if ("true".equals(r.q("includeInactive")) || c.getAsJsonObject().get("active").getAsBoolean()) {
          list.add(corridorJson(c.getAsJsonObject(), r));
        }
      }
      r.send(200, Map.of("corridors", list));
    } else if (r.at("GET", "/v1/tripCorridors/(\\d+)")) {
      r.send(200, corridorJson(corridor(Integer.parseInt(r.g(1))), r));
    } else if (r.at("GET", "/v1/tripCorridors/(\\d+)/trips")) {
      tripList(r, corridor(Integer.parseInt(r.g(1))));
    } else if (r.at("GET", "/v2/users/" + id + "/bookings")) {
      Account a = self(r, r.g(1));
      List<Booking> mine = new ArrayList<>();
      for (Booking b : bookings.values()) {
        if (b.owner == a) {
          settle(b);
          mine.add(b);
        }
      }
      mine.sort((x, y) -> Long.compare(x.trip.time, y.trip.time));
      List<Object> list = new ArrayList<>();
      for (Booking b : mine) {
        list.add(bookingJson(b, r));
      }
      r.send(200, Map.of("bookings", list));
    } else if (r.at("POST", "/v2/users/" + id + "/bookings")) {
      r.send(200, book(r, self(r, r.g(1)), r.json()));
    } else if (r.at("GET", "/v2/users/" + id + "/bookings/(\\d+)")) {
      Booking b = booking(self(r, r.g(1)), r.g(2));
      settle(b);
      r.send(200, bookingJson(b, r));
    } else if (r.at("DELETE", "/v2/users/SELF/bookings/(\\d+)")) {
      r.send(200, cancel(booking(self(r, "SELF"), r.g(1))));
    } else if (r.at("GET", "/v2/users/" + id + "/bookings/(\\d+)/unlockToken")) {
      r.send(200, unlockToken(booking(self(r, r.g(1)), r.g(2))));
    } else if (r.at("GET", "/v1/users/SELF/paymentTokens/([^/]+)")) {
      Account a = self(r, "SELF");
      List<Object> list = new ArrayList<>();
      for (JsonObject c : a.cards) {
        if (Hosts.str(c, "provider").equals(r.g(1))) {
          list.add(cardJson(a, c));
        }
      }
      r.send(200, Map.of("tokens", list));
    } else if (r.at("POST", "/api/rtr/v1.0/object/users/SELF/paymentTokens/([^/]+)")) {
      Account a = self(r, "SELF");
      JsonObject body = r.json();
      JsonObject card = r.g(1).equals("Stripe") ? Hosts.useStripeToken(Hosts.str(body, "token")) : null;
      Req.failIf(card == null, 400, "invalid_token", "Not a usable Stripe token");
      JsonObject c = addCard(a, card, body.has("defaultAutoPay") && body.get("defaultAutoPay").getAsBoolean());
      r.send(200, cardJson(a, c));
    } else if (r.at("DELETE", "/v1/users/SELF/paymentTokens/(\\d+)")) {
      deleteCard(self(r, "SELF"), Long.parseLong(r.g(1)));
      r.send(200, null);
    } else if (r.at("GET", "/ip")) {
      geoIp(r);
    } else {
      throw new Req.Fail(404, "not_found", "No endpoint " + r.method + " " + r.path);
    }
  }

  // ---------------------------------------------------------------- helpers

  private static Map<String, List<String>> groups(String... pairs) {
    Map<String, List<String>> map = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put(pairs[i], Arrays.asList(pairs[i + 1].split(" ")));
    }
    return map;
  }

  static JsonObject copy(JsonObject o) {
    return new JsonParser().parse(o.toString()).getAsJsonObject();
  }

  /** The members of full named by the requested field groups (all of it when none is asked
   * for); a key "a.b" copies only member b of object a. */
  private static JsonObject pick(JsonObject full, String fields, Map<String, List<String>> groups, String... always) {
    if (fields == null) {
      return full;
    }
    List<String> keys = new ArrayList<>(Arrays.asList(always));
    for (String f : fields.split(",")) {
      keys.addAll(groups.getOrDefault(f.trim(), List.of()));
    }
    JsonObject out = new JsonObject();
    for (String key : keys) {
      String[] path = key.split("\\.");
      JsonObject from = full;
      JsonObject to = out;
      for (int i = 0; i < path.length - 1 && from != null; i++) {
        from = from.has(path[i]) && from.get(path[i]).isJsonObject() ? from.getAsJsonObject(path[i]) : null;
        if (from != null && !to.has(path[i])) {
          to.add(path[i], new JsonObject());
        }
        to = from == null ? to : to.getAsJsonObject(path[i]);
      }
      if (from != null && from.has(path[path.length - 1])) {
        to.add(path[path.length - 1], from.get(path[path.length - 1]));
      }
    }
    return out;
  }

  /** The caller's account, from the bearer token; a user id in the path must be the caller's. */
  private static Account self(Req r, String userId) {
    Account a = sessions.get(String.valueOf(r.bearer()));
    Req.failIf(a == null, 401, "unauthorized", "A valid access token is required");
    Req.failIf(!userId.equals("SELF") && Long.parseLong(userId) != a.id(), 403, "forbidden", "Another user's data cannot be read or changed");
    return a;
  }

  private static String login(Account a) {
    String token = StandIns.token("carma-");
    sessions.put(token, a);
    return token;
  }

  private static JsonObject userJson(Account a) {
    JsonObject u = copy(a.user);
    JsonObject v = u.has("validations") ? u.getAsJsonObject("validations") : new JsonObject();
    v.addProperty("connectedFacebook", a.facebookId != null);
    v.addProperty("connectedLinkedIn", a.linkedInId != null);
    v.addProperty("hasValidCard", !a.cards.isEmpty());
    v.addProperty("verifiedDriver", u.has("driverLicense") && "OK".equals(Hosts.str(u.getAsJsonObject("driverLicense"), "licenseCheckStatus")));
    u.add("validations", v);
    u.addProperty("registeredCommute", !a.commutes.isEmpty());
    return u;
  }

  private static Account byEmail(String email) {
    for (Account a : accounts.values()) {
      if (email != null && email.equalsIgnoreCase(Hosts.str(a.user, "email"))) {
        return a;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- login and signup

  private static void authorize(Req r, String kind) throws Exception {
    Req.failIf(!seed.get("clientId").getAsString().equals(r.q("client_id")), 400, "invalid_client", "Unknown client_id");
    Req.failIf(!seed.get("loginRedirect").getAsString().equals(r.q("redirect_uri")), 400, "invalid_redirect_uri", "Unknown redirect_uri");
    Req.failIf(!"token".equals(r.q("response_type")), 400, "unsupported_response_type", "response_type must be token");
    Map<String, String> form = r.form();
    String externalId;
    String liToken = null;
    if (kind.equals("facebook")) {
      JsonObject fb = Hosts.facebookUser(form.get("facebookToken"));
      Req.failIf(fb == null, 400, "invalid_facebook_token", "Facebook does not know this token");
      externalId = fb.get("id").getAsString();
    } else {
      JsonObject member = kind.equals("linkedincode") ? Hosts.useLinkedInCode(form.get("liCode")) : Hosts.linkedInMember(form.get("liToken"));
      Req.failIf(member == null, 400, "invalid_linkedin_credentials", "LinkedIn does not know this code or token");
      externalId = member.get("id").getAsString();
      liToken = kind.equals("linkedincode") ? Hosts.issueLinkedInToken(member) : form.get("liToken");
    }
    for (Account a : accounts.values()) {
      if (externalId.equals(kind.equals("facebook") ? a.facebookId : a.linkedInId)) {
        r.redirect(r.q("redirect_uri") + "#access_token=" + login(a) + "&token_type=bearer&uid=" + a.id());
        return;
      }
    }
    Req.Fail f = new Req.Fail(401, "user_not_found", "No Carma account for this " + (liToken == null ? "Facebook" : "LinkedIn") + " user");
    if (liToken != null) {
      f.with("liToken", liToken).with("liExpiresInSecs", kind.equals("linkedincode")
          ? seed.getAsJsonObject("linkedin").get("tokenLifetimeSecs").getAsLong() : Long.parseLong(form.getOrDefault("liExpiresInSecs", "0")));
    }
    throw f;
  }

  /** The signature is SHA-256 over the request URL as the app writes it, the external
   * credentials and the client secret of one of the environments. */
  private static void createAccount(Req r) throws Exception {
    String service = r.q("externalService");
    String credentials = r.q.getOrDefault("externalCredentials", "");
    String url = SIGNED_PATH + "&externalService=" + service + "&client_id=" + r.q("client_id")
        + "&externalCredentials=" + credentials
        + (r.q("externalCredentialsType") == null ? "" : "&externalCredentialsType=" + r.q("externalCredentialsType"));
    boolean signed = false;
    for (String base : new String[] {StandIns.CARMA, StandIns.CARMA + "/"}) {
      for (JsonElement secret : seed.getAsJsonArray("clientSecrets")) {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update((base + url).getBytes(StandardCharsets.UTF_8));
        md.update(credentials.trim().isEmpty() ? new byte[0] : credentials.getBytes(StandardCharsets.UTF_8));
        md.update(secret.getAsString().getBytes(StandardCharsets.UTF_8));
        signed |= HexFormat.of().formatHex(md.digest()).equalsIgnoreCase(r.q("signature"));
      }
    }
    Req.failIf(!seed.get("clientId").getAsString().equals(r.q("client_id")) || !signed, 403, "bad_signature", "The request signature does not match");
    JsonObject external = "FACEBOOK".equals(service) ? Hosts.facebookUser(credentials)
        : "LINKED_IN".equals(service) ? Hosts.linkedInMember(credentials) : null;
    Req.failIf(external == null, 401, "invalid_credentials", "The external service does not know these credentials");
    String externalId = external.get("id").getAsString();
    for (Account a : accounts.values()) {
      Req.failIf(externalId.equals(service.equals("FACEBOOK") ? a.facebookId : a.linkedInId), 409, "duplicate_user", "This " + service + " user already has an account");
    }
    JsonObject details = r.json();
    for (String k : new String[] {"firstName", "lastName", "email"}) {
      Req.failIf(Hosts.str(details, k) == null || Hosts.str(details, k).isBlank(), 400, "missing_" + k, k + " is required");
    }
    Req.failIf(byEmail(Hosts.str(details, "email")) != null, 409, "email_not_available", "This e-mail address is already used");
    Account a = new Account();
    a.user = new JsonObject();
    a.user.addProperty("userId", ++nextUserId);
    for (String k : new String[] {"firstName", "lastName", "email", "country", "phoneNumber", "telephoneNumber", "userGender", "currentEmployment"}) {
      if (details.has(k) && !details.get(k).isJsonNull()) {
        a.user.add(k, details.get(k));
      }
    }
    a.user.addProperty("registrationClientId", r.q("client_id"));
    a.user.addProperty("trustedCarmaDriver", false);
    a.defaultPhoto();
    if (service.equals("FACEBOOK")) {
      a.facebookId = externalId;
    } else {
      a.linkedInId = externalId;
    }
    accounts.put(a.id(), a);
    r.send(200, Map.of("userId", a.id(), "accessToken", login(a)));
  }

  // ---------------------------------------------------------------- the user

  private static JsonObject updateUser(Account a, JsonObject body) {
    if (body.has("driverLicense") && !body.get("driverLicense").isJsonNull()) {
      JsonObject dl = body.getAsJsonObject("driverLicense");
      for (String k : new String[] {"firstName", "lastName", "number", "region", "dateOfBirth"}) {
        Req.failIf(Hosts.str(dl, k) == null || Hosts.str(dl, k).isBlank(), 400, "missing_" + k, "The licence needs " + k);
      }
      JsonObject old = a.user.has("driverLicense") ? a.user.getAsJsonObject("driverLicense") : null;
      dl.addProperty("id", old != null && old.has("id") ? old.get("id").getAsLong() : a.id());
      dl.addProperty("licenseCheckStatus", "PENDING");
      a.user.add("driverLicense", dl);
    }
    String email = Hosts.str(body, "email");
    Req.failIf(email != null && byEmail(email) != null && byEmail(email) != a, 409, "email_not_available", "This e-mail address is already used");
    for (String k : new String[] {"firstName", "lastName", "country", "phoneNumber", "telephoneNumber", "email", "currentEmployment"}) {
      if (body.has(k) && !body.get(k).isJsonNull()) {
        a.user.add(k, body.get(k));
      }
    }
    return userJson(a);
  }

  /** payment_auto_pay names the default card by its token, so it must be one of the user's. */
  private static void savePreference(Account a, String name, JsonObject body) {
    String value = Hosts.str(body, "value");
    Req.failIf(value == null || (body.has("name") && !name.equals(Hosts.str(body, "name"))), 400, "bad_data", "The preference needs its name and a value");
    Req.failIf(name.equals("payment_auto_pay") && a.cards.stream().noneMatch(c -> value.equals(Hosts.str(c, "token"))), 400, "payment_token_not_found", "No card with this token");
    a.prefs.addProperty(name, value);
  }

  private static void addCommute(Account a, JsonObject c) {
    for (String p : new String[] {"origin", "destination"}) {
      double lat = c.has(p + "Lat") ? c.get(p + "Lat").getAsDouble() : 999;
      double lon = c.has(p + "Lon") ? c.get(p + "Lon").getAsDouble() : 999;
      Req.failIf(Math.abs(lat) > 90 || Math.abs(lon) > 180 || Hosts.str(c, p + "Address") == null, 400, "bad_" + p, "The commute needs a valid " + p + " and its address");
    }
    a.commutes.add(c);
  }

  // ---------------------------------------------------------------- payment cards

  private static JsonObject addCard(Account a, JsonObject stripeCard, boolean makeDefault) {
    JsonObject c = new JsonObject();
    c.addProperty("id", ++nextCardId);
    c.addProperty("token", StandIns.token("pt_"));
    c.addProperty("provider", "Stripe");
    c.addProperty("brand", stripeCard.has("brand") ? Hosts.str(stripeCard, "brand") : "Visa");
    String last4 = stripeCard.has("last4") ? Hosts.str(stripeCard, "last4") : Hosts.str(stripeCard, "number").substring(Hosts.str(stripeCard, "number").length() - 4);
    c.addProperty("alias", "**** " + last4);
    a.cards.add(c);
    if (makeDefault || a.cards.size() == 1) {
      a.prefs.addProperty("payment_auto_pay", Hosts.str(c, "token"));
    }
    return c;
  }

  private static Map<String, Object> cardJson(Account a, JsonObject c) {
    Map<String, Object> out = new LinkedHashMap<>();
    for (String k : new String[] {"id", "token", "alias", "brand"}) {
      out.put(k, c.get(k));
    }
    out.put("defaultAutoPay", Hosts.str(c, "token").equals(Hosts.str(a.prefs, "payment_auto_pay")));
    return out;
  }

  /** Deleting the default card leaves the others without a default, until the user picks one. */
  private static void deleteCard(Account a, long id) {
    JsonObject card = null;
    for (JsonObject c : a.cards) {
      card = c.get("id").getAsLong() == id ? c : card;
    }
    Req.failIf(card == null, 404, "payment_token_not_found", "No card with this id");
    a.cards.remove(card);
    if (Hosts.str(card, "token").equals(Hosts.str(a.prefs, "payment_auto_pay"))) {
      a.prefs.remove("payment_auto_pay");
    }
  }

  // ---------------------------------------------------------------- corridors and trips

  private static JsonObject corridor(int id) {
    for (JsonElement c : seed.getAsJsonArray("corridors")) {
      if (c.getAsJsonObject().get("id").getAsInt() == id) {
        return c.getAsJsonObject();
      }
    }
    throw new Req.Fail(404, "corridor_not_found", "No corridor " + id);
  }

  private static int corridorIndex(JsonObject c) {
    JsonArray all = seed.getAsJsonArray("corridors");
    for (int i = 0; i < all.size(); i++) {
      if (all.get(i) == c) {
        return i;
      }
    }
    return -1;
  }

  private static JsonObject vehicle(int id) {
    return Hosts.find(seed.getAsJsonArray("vehicles"), "id", String.valueOf(id));
  }

  private static JsonObject corridorJson(JsonObject c, Req r) {
    JsonObject out = copy(c);
    for (String k : new String[] {"departures", "daysOfOperation", "vehicleIds", "price", "driverDiscount", "refundCutoffMinutes"}) {
      out.remove(k);
    }
    JsonArray vehicles = new JsonArray();
    for (JsonElement v : c.getAsJsonArray("vehicleIds")) {
      vehicles.add(pick(vehicle(v.getAsInt()), r.q("vehicleFields"), VEHICLE_FIELDS, "id"));
    }
    out.add("representativeVehicles", vehicles);
    int first = Integer.MAX_VALUE;
    int last = 0;
    for (JsonElement d : c.getAsJsonArray("departures")) {
      String[] hm = d.getAsString().split(":");
      first = Math.min(first, Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
      last = Math.max(last, Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
    }
    out.add("schedule", StandIns.GSON.toJsonTree(Map.of("activeFromMinutes", first, "activeUntilMinutes", last)));
    long now = System.currentTimeMillis();
    out.addProperty("numTrips", tripsIn(c, now, now + tripDays() * DAY_MS).size());
    return pick(out, r.q("corridorFields"), CORRIDOR_FIELDS, "id");
  }

  private static int tripDays() {
    return seed.get("tripDays").getAsInt();
  }

  private static LocalDate today() {
    return LocalDate.now(ZoneId.systemDefault());
  }

  private static long dayStart(LocalDate d) {
    return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  /** The corridor's trip of day d at departure di, made when first asked for; null if the corridor
   * does not run then or the day is outside yesterday .. the last trip day. */
  private static Trip trip(JsonObject c, LocalDate d, int di) {
    JsonArray deps = c.getAsJsonArray("departures");
    int ci = corridorIndex(c);
    if (!c.get("enabled").getAsBoolean() || di < 0 || di >= deps.size() || ci < 0 || d.isBefore(today().minusDays(1))
        || !d.isBefore(today().plusDays(tripDays())) || !c.getAsJsonArray("daysOfOperation").get(d.getDayOfWeek().getValue() % 7).getAsBoolean()) {
      return null;
    }
    int id = (int) (d.toEpochDay() * 100 + ci * 10 + di);
    return trips.computeIfAbsent(id, k -> {
      Trip t = new Trip();
      t.id = k;
      t.corridor = c;
      String[] hm = deps.get(di).getAsString().split(":");
      t.time = dayStart(d) + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L;
      JsonArray vehicles = c.getAsJsonArray("vehicleIds");
      t.vehicle = vehicle(vehicles.get(di % vehicles.size()).getAsInt());
      return t;
    });
  }

  private static Trip trip(int id) {
    JsonArray all = seed.getAsJsonArray("corridors");
    int ci = id / 10 % 10;
    return ci < all.size() ? trip(all.get(ci).getAsJsonObject(), LocalDate.ofEpochDay(id / 100), id % 10) : null;
  }

  private static List<Trip> tripsIn(JsonObject c, long from, long to) {
    List<Trip> list = new ArrayList<>();
    for (LocalDate d = today().minusDays(1); d.isBefore(today().plusDays(tripDays())); d = d.plusDays(1)) {
      for (int di = 0; di < c.getAsJsonArray("departures").size(); di++) {
        Trip t = trip(c, d, di);
        if (t != null && t.time >= from && t.time < to) {
          list.add(t);
        }
      }
    }
    return list;
  }

  private static int freeSeats(Trip t) {
    return t.vehicle.get("capacity").getAsInt() - t.live().size();
  }

  private static Map<String, Object> window(long from, long to) {
    return Map.of("from", from, "to", to);
  }

  private static Map<String, Object> dayWindow(LocalDate d) {
    return window(dayStart(d), dayStart(d.plusDays(1)));
  }

  /** One page of trips: the asked window, or from fromTimestamp (default now) to the end of the
   * first day that still has trips; with the nearest days around it that have trips. */
  private static void tripList(Req r, JsonObject c) throws Exception {
    long now = System.currentTimeMillis();
    long from = r.q("fromTimestamp", now);
    LocalDate day = java.time.Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).toLocalDate();
    long to;
    if (r.q("toTimestamp") != null) {
      to = r.q("toTimestamp", 0);
    } else {
      while (day.isBefore(today().plusDays(tripDays())) && tripsIn(c, Math.max(from, dayStart(day)), dayStart(day.plusDays(1))).isEmpty()) {
        day = day.plusDays(1);
      }
      from = Math.max(from, dayStart(day));
      to = dayStart(day.plusDays(1));
    }
    List<Object> list = new ArrayList<>();
    for (Trip t : tripsIn(c, from, to)) {
      list.add(tripJson(t, r));
    }
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("trips", list);
    out.put("currentTimeWindow", window(from, to));
    LocalDate last = java.time.Instant.ofEpochMilli(to - 1).atZone(ZoneId.systemDefault()).toLocalDate();
    for (LocalDate d = last.plusDays(1); d.isBefore(today().plusDays(tripDays())); d = d.plusDays(1)) {
      if (!tripsIn(c, dayStart(d), dayStart(d.plusDays(1))).isEmpty()) {
        out.put("nextTimeWindow", dayWindow(d));
        break;
      }
    }
    LocalDate first = java.time.Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).toLocalDate();
    for (LocalDate d = first.minusDays(1); !d.isBefore(today()); d = d.minusDays(1)) {
      if (!tripsIn(c, Math.max(now, dayStart(d)), dayStart(d.plusDays(1))).isEmpty()) {
        out.put("previousTimeWindow", dayWindow(d));
        break;
      }
    }
    r.send(200, out);
  }

  private static Map<String, Object> price(double amount, Double driverFactor) {
    String currency = seed.get("currency").getAsString();
    double total = driverFactor == null ? amount : amount * (1 - driverFactor);
    List<Object> discounts = new ArrayList<>();
    if (driverFactor != null) {
      discounts.add(Map.of("type", "DRIVER", "sourceFactor", driverFactor,
          "formattedAmount", String.format(Locale.US, "%s%.2f", currency, amount * driverFactor)));
    }
    return Map.of("total", Map.of("formattedAmount", String.format(Locale.US, "%s%.2f", currency, total)), "discounts", discounts);
  }

  private static JsonObject position(JsonObject c, String end) {
    JsonObject p = new JsonObject();
    p.add("latitude", c.get(end + "Latitude"));
    p.add("longitude", c.get(end + "Longitude"));
    p.add("address", c.get(end + "Address"));
    p.add("alias", c.get(end + "Alias"));
    return p;
  }

  private static JsonObject tripJson(Trip t, Req r) {
    JsonObject c = t.corridor;
    long now = System.currentTimeMillis();
    JsonObject out = new JsonObject();
    out.addProperty("id", t.id);
    out.addProperty("corridorId", c.get("id").getAsInt());
    out.addProperty("enabled", c.get("enabled").getAsBoolean());
    JsonObject schedule = new JsonObject();
    schedule.addProperty("effectiveTime", t.time);
    schedule.addProperty("baseEffectiveTime", t.time);
    schedule.add("daysOfOperation", c.get("daysOfOperation"));
    out.add("schedule", schedule);
    out.add("vehicle", pick(t.vehicle, r.q("vehicleFields"), VEHICLE_FIELDS, "id"));
    out.addProperty("availableSeats", Math.max(0, freeSeats(t)));
    double amount = c.get("price").getAsDouble();
    out.add("price", StandIns.GSON.toJsonTree(price(amount, null)));
    out.add("driverPrice", StandIns.GSON.toJsonTree(price(amount, c.get("driverDiscount").getAsDouble())));
    out.add("origin", position(c, "origin"));
    out.add("destination", position(c, "destination"));
    JsonArray list = new JsonArray();
    for (Booking b : t.live()) {
      JsonObject bj = new JsonObject();
      bj.addProperty("id", b.id);
      bj.addProperty("role", b.role);
      bj.add("user", pick(userJson(b.owner), "NAME,PHOTO_URL", USER_FIELDS, "userId"));
      list.add(pick(bj, r.q("bookingFields"), BOOKING_FIELDS, "id"));
    }
    out.add("bookingsV2", list);
    out.addProperty("status", now < t.time ? "GOING" : now < t.time + 2 * 3600 * 1000 ? "EN_ROUTE" : "ARRIVED");
    return pick(out, r.q("tripFields"), TRIP_FIELDS, "id", "enabled");
  }

  // ---------------------------------------------------------------- bookings

  private static Booking booking(Account a, String id) {
    Booking b = bookings.get(Integer.parseInt(id));
    Req.failIf(b == null || b.owner != a, 404, "booking_not_found", "No booking " + id + " of this user");
    return b;
  }

  /** The payment of a pending booking is taken when it is next read: it goes through only if
   * billing is set paid; otherwise the card is declined and the seat freed. */
  private static void settle(Booking b) {
    if ("PENDING".equals(b.paymentState)) {
      if (StandIns.billing().isPaid()) {
        b.paymentState = "COMPLETED";
      } else {
        b.paymentState = "FAILED";
        b.paymentFailureCode = "card_declined";
        b.state = "CANCELLED";
      }
    }
  }

  private static long refundCutoff(Booking b) {
    return b.trip.time - b.trip.corridor.get("refundCutoffMinutes").getAsLong() * 60000;
  }

  private static JsonObject bookingJson(Booking b, Req r) {
    JsonObject out = new JsonObject();
    out.addProperty("id", b.id);
    out.add("trip", tripJson(b.trip, r));
    out.addProperty("state", b.state);
    out.add("telephoneNumber", b.trip.corridor.get("contactPhoneNumber"));
    out.addProperty("paymentState", b.paymentState);
    out.addProperty("paymentFailureCode", b.paymentFailureCode);
    out.add("price", StandIns.GSON.toJsonTree(price(b.trip.corridor.get("price").getAsDouble(),
        b.role.equals("DRIVER") ? b.trip.corridor.get("driverDiscount").getAsDouble() : null)));
    out.addProperty("role", b.role);
    out.addProperty("cancellationMethod", b.role.equals("DRIVER") ? "CALL_VALET" : "AUTOMATIC");
    out.addProperty("cancellationRefundCutoffTimestamp", refundCutoff(b));
    out.add("user", pick(userJson(b.owner), "NAME,EMAIL,PHONE_NUMBER", USER_FIELDS, "userId"));
    return pick(out, r.q("bookingFields"), BOOKING_FIELDS, "id");
  }

  /** The cutoff as the app computes it (CorridorTrip.getCutoffTimeForTrip). */
  private static long cutoff(Trip t, String day, int minutes) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(t.time);
    cal.set(Calendar.HOUR_OF_DAY, minutes / 60);
    cal.set(Calendar.MINUTE, minutes % 60);
    int dow = cal.get(Calendar.DAY_OF_WEEK);
    int add = switch (day) {
      case "YESTERDAY" -> -1;
      case "PREV_WEEKDAY" -> dow == Calendar.SUNDAY ? -2 : dow == Calendar.MONDAY ? -3 : -1;
      default -> 0;
    };
    return cal.getTimeInMillis() + add * DAY_MS;
  }

  private static JsonObject book(Req r, Account a, JsonObject data) {
    Trip t = data.has("tripId") ? trip(data.get("tripId").getAsInt()) : null;
    Req.failIf(t == null, 404, "trip_not_found", "No such trip");
    JsonObject c = t.corridor;
    long now = System.currentTimeMillis();
    Req.failIf(!data.has("baseEffectiveTime") || data.get("baseEffectiveTime").getAsLong() != t.time, 400, "bad_time", "The trip's time has changed");
    Req.failIf(now >= t.time || freeSeats(t) <= 0, 400, "bad_trip_state", "The trip has left or is full");
    for (Booking b : t.live()) {
      Req.failIf(b.owner == a, 409, "already_booked", "This user already has a seat on the trip");
    }
    String role = data.has("role") && !data.get("role").isJsonNull() ? data.get("role").getAsString() : "RIDER";
    JsonObject user = userJson(a);
    boolean trusted = user.has("trustedCarmaDriver") && user.get("trustedCarmaDriver").getAsBoolean();
    Req.failIf(!role.equals("DRIVER") && !role.equals("RIDER"), 400, "bad_role", "role is DRIVER or RIDER");
    if (role.equals("DRIVER")) {
      Req.failIf(t.hasDriver(), 409, "driver_already_booked", "The trip already has a driver");
      Req.failIf(!trusted && !user.getAsJsonObject("validations").get("verifiedDriver").getAsBoolean(), 403, "driver_not_verified", "Only a verified driver can drive");
    }
    boolean driverRule = !t.hasDriver();
    if (!(driverRule && trusted)) {
      long limit = driverRule ? cutoff(t, c.get("driverBookingCutoffDay").getAsString(), c.get("driverBookingCutoffTimeOfDay").getAsInt())
          : cutoff(t, c.get("bookingCutoffDay").getAsString(), c.get("bookingCutoffTimeOfDay").getAsInt());
      if (now > limit) {
        Trip next = null;
        for (int d = 1; d <= 7 && next == null; d++) {
          next = trip(c, LocalDate.ofEpochDay(t.id / 100 + d), t.id % 10);
        }
        throw new Req.Fail(400, "cutoff_exceeded", "Booking for this trip closed at " + new java.util.Date(limit))
            .with("effectiveTime", t.time).with("nextEffectiveTime", next == null ? t.time + 7 * DAY_MS : next.time)
            .with("bookingCutoffTimeOfDay", c.get("bookingCutoffTimeOfDay").getAsInt());
      }
    }
    Booking b = new Booking();
    b.owner = a;
    b.trip = t;
    b.role = role;
    b.amount = role.equals("DRIVER") ? c.get("price").getAsDouble() * (1 - c.get("driverDiscount").getAsDouble()) : c.get("price").getAsDouble();
    if (b.amount <= 0 || a.freeTrips > 0) {
      b.paymentState = "FREE";
    } else if (Hosts.str(a.prefs, "payment_auto_pay") == null) {
      throw new Req.Fail(402, "no_default_card", "A default card is needed to pay");
    } else {
      b.paymentState = "PENDING";
    }
    b.id = nextBookingId + 1;
    if (!"true".equals(r.q("testMode"))) {
      nextBookingId++;
      a.freeTrips -= "FREE".equals(b.paymentState) && b.amount > 0 ? 1 : 0;
      t.bookings.add(b);
      bookings.put(b.id, b);
    }
    return bookingJson(b, r);
  }

  /** A rider cancels in the app, refunded up to the refund cutoff; a driver has to call the valet. */
  private static Map<String, Object> cancel(Booking b) {
    settle(b);
    Req.failIf(b.role.equals("DRIVER"), 400, "cancel_via_valet", "Drivers cancel by calling the valet");
    Req.failIf(!b.state.equals("ACCEPTED") || System.currentTimeMillis() >= b.trip.time, 400, "bad_booking_state", "This booking can no longer be cancelled");
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("bookingId", b.id);
    out.put("originalState", b.state);
    out.put("originalPaymentState", b.paymentState);
    boolean refund = b.paymentState.equals("COMPLETED") && System.currentTimeMillis() <= refundCutoff(b);
    b.state = "CANCELLED";
    b.paymentState = refund ? "REFUNDED" : b.paymentState;
    out.put("newState", b.state);
    out.put("newPaymentState", b.paymentState);
    out.put("refundedAttempted", refund);
    out.put("refunded", refund);
    return out;
  }

  /** The key the car checks: HMAC-SHA256 of vehicle number, booking and departure, for a
   * confirmed booking only. */
  private static Map<String, Object> unlockToken(Booking b) throws Exception {
    Req.failIf(!b.state.equals("ACCEPTED") || !List.of("COMPLETED", "FREE", "MANUAL_CONFIRMATION_REQUIRED").contains(b.paymentState), 400, "bad_booking_state", "Only a confirmed booking opens the car");
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(seed.get("unlockSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    byte[] key = Arrays.copyOf(mac.doFinal((b.trip.vehicle.get("number").getAsInt() + ":" + b.id + ":" + b.trip.time)
        .getBytes(StandardCharsets.UTF_8)), 16);
    return Map.of("bookingId", String.valueOf(b.id), "bytes", key);
  }

  // ---------------------------------------------------------------- GeoIP

  private static void geoIp(Req r) throws Exception {
    JsonObject g = seed.getAsJsonObject("geoip");
    Req.failIf(!g.get("apiKey").getAsString().equals(r.q("api_key")), 401, "invalid_api_key", "Unknown api_key");
    String ip = r.x.getRemoteAddress().getAddress().getHostAddress();
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("ip", ip);
    for (JsonElement range : g.getAsJsonArray("ranges")) {
      if (ip.startsWith(range.getAsJsonObject().get("prefix").getAsString())) {
        out.put("country_code", range.getAsJsonObject().get("country_code"));
        out.put("country_name", range.getAsJsonObject().get("country_name"));
        break;
      }
    }
    r.send(200, out);
  }
}
