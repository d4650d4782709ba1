// Stand-in for the Denali car-share server (http://127.0.0.1:8091, carmaapi/DenaliAPI): pods near
// a point with their vehicle types, vehicle type details, member login, and reservations held and
// updated against the pods' cars.
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class Denali {

  private static final String BASE = "/member/reservation/support/";
  private static final long GRACE_MS = 15 * 60 * 1000;
  private static final List<Map<String, Object>> reservations = new ArrayList<>();
  private static final AtomicLong nextReservation = new AtomicLong(17480000);
  private static JsonObject denali;

  private Denali() {
  }

  static void reset(JsonObject seed) {
    denali = seed.getAsJsonObject("denali");
    synchronized (reservations) {
      reservations.clear();
    }
  }

  static void serve(Req r) throws Exception {
    if (r.at("GET", BASE + "getlocations\\.json")) {
      locations(r);
    } else if (r.at("GET", BASE + "getvehicletypes\\.json")) {
      List<String> ids = Arrays.asList(String.valueOf(r.q("vehicleTypeIds")).split(","));
      List<JsonObject> types = new ArrayList<>();
      for (JsonElement t : denali.getAsJsonArray("vehicleTypes")) {
        if (ids.contains(t.getAsJsonObject().get("id").getAsString())) {
          types.add(t.getAsJsonObject());
        }
      }
      r.send(200, Map.of("vehicleTypeMap", Map.of("default", types)));
    } else if (r.at("POST", BASE + "mobilelogin\\.json")) {
      Map<String, String> f = r.form();
      JsonObject member = Hosts.find(denali.getAsJsonArray("members"), "username", String.valueOf(f.get("username")));
      if (member == null || !member.get("password").getAsString().equals(f.get("password"))) {
        throw fail(401, "login.failed", "The username or password is not correct");
      }
      List<Long> memberships = new ArrayList<>();
      for (JsonElement m : member.getAsJsonArray("memberships")) {
        memberships.add(m.getAsJsonObject().get("membershipId").getAsLong());
      }
      r.send(200, Map.of("uuid", member.get("uuid"), "memberships", memberships, "errorCodeExceptions", List.of()));
    } else if (r.at("POST", BASE + "(holdreservation|updatereservation)\\.json")) {
      reserve(r, r.g(1).equals("holdreservation"));
    } else {
      throw fail(404, "not.found", r.path);
    }
  }

  private static Req.Fail fail(int status, String code, String message) {
    Req.Fail f = new Req.Fail(status, code, message);
    f.body.clear();
    f.body.put("errorCodeExceptions", List.of(Map.of("errorCode", code, "message", message)));
    return f;
  }

  /** Pods within the seed's radius of the target point, nearest first. */
  private static void locations(Req r) throws Exception {
    double[] target = {Double.parseDouble(r.q("targetLat")), Double.parseDouble(r.q("targetLon"))};
    double radius = denali.get("radiusMeters").getAsDouble();
    List<Map<String, Object>> pods = new ArrayList<>();
    for (JsonElement e : denali.getAsJsonArray("pods")) {
      JsonObject p = e.getAsJsonObject();
      double meters = Hosts.distance(target, new double[] {p.get("lat").getAsDouble(), p.get("lon").getAsDouble()});
      if (meters <= radius) {
        Map<String, Object> pod = pod(p, "true".equals(r.q("includeExtraInfo")));
        pod.put("distanceFromStart", Math.round(meters / 1609.344 * 100) / 100.0);
        if ("true".equals(r.q("bindVehicleTypes"))) {
          Map<String, Integer> free = new LinkedHashMap<>();
          for (Map.Entry<String, JsonElement> v : p.getAsJsonObject("vehicles").entrySet()) {
            free.put(v.getKey(), v.getValue().getAsInt() - busy(p, v.getKey(), System.currentTimeMillis(), System.currentTimeMillis() + 1));
          }
          pod.put("vehicleTypes", free);
        }
        pods.add(pod);
      }
    }
    pods.sort(Comparator.comparingDouble(p -> (Double) p.get("distanceFromStart")));
    r.send(200, Map.of("podList", pods));
  }

  private static Map<String, Object> pod(JsonObject p, boolean extra) {
    Map<String, Object> pod = new LinkedHashMap<>();
    for (String k : new String[] {"id", "podCode", "displayName", "type", "lat", "lon", "city", "region", "addressDisplay"}) {
      pod.put(k, p.get(k));
    }
    if (extra) {
      for (String k : new String[] {"neighborhood", "directions", "notes"}) {
        pod.put(k, p.get(k));
      }
    }
    pod.put("vehicleTypes", Map.of());
    return pod;
  }

  /** Reservations of the pod's cars of one type that overlap [from, to). */
  private static int busy(JsonObject pod, String typeId, long from, long to) {
    int n = 0;
    synchronized (reservations) {
      for (Map<String, Object> res : reservations) {
        if (res.get("pod") == pod && res.get("type").equals(typeId)
            && (Long) res.get("from") < to && (Long) res.get("to") > from) {
          n++;
        }
      }
    }
    return n;
  }

  /** holdreservation (start and stop) makes a reservation; updatereservation (start and duration)
   * moves the member's reservation named by its confirmation code. */
  private static void reserve(Req r, boolean hold) throws Exception {
    Map<String, String> f = r.form();
    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    JsonObject membership = null;
    for (JsonElement m : denali.getAsJsonArray("members")) {
      JsonObject found = Hosts.find(m.getAsJsonObject().getAsJsonArray("memberships"), "membershipId", String.valueOf(f.get("membershipId")));
      membership = found != null ? found : membership;
    }
    JsonObject pod = Hosts.find(denali.getAsJsonArray("pods"), "podCode", String.valueOf(f.get("podCode")));
    JsonObject type = Hosts.find(denali.getAsJsonArray("vehicleTypes"), "id", String.valueOf(f.get("vehicleTypeId")));
    if (membership == null) {
      throw fail(403, "membership.invalid", "Unknown membership");
    }
    if (pod == null || type == null || !pod.getAsJsonObject("vehicles").has(type.get("id").getAsString())) {
      throw fail(400, "vehicle.unavailable", "This pod has no such vehicle type");
    }
    long from;
    long to;
    try {
      from = time.parse(f.get("startTime")).getTime();
      to = hold ? time.parse(f.get("stopTime")).getTime() : from + Long.parseLong(f.get("duration")) * 60000;
    } catch (ParseException | NullPointerException | NumberFormatException e) {
      throw fail(400, "time.invalid", "Times are yyyy-MM-dd HH:mm:ss and the duration is in minutes");
    }
    if (to <= from || from < System.currentTimeMillis() - GRACE_MS) {
      throw fail(400, "time.invalid", "The reservation must end after it starts and not start in the past");
    }
    Map<String, Object> res;
    synchronized (reservations) {
      res = null;
      for (Map<String, Object> old : reservations) {
        res = !hold && old.get("code").equals(f.get("confirmationCode")) && old.get("membership") == membership ? old : res;
      }
      if (!hold && res == null) {
        throw fail(404, "reservation.not.found", "No reservation with this confirmation code");
      }
      String typeId = type.get("id").getAsString();
      int others = busy(pod, typeId, from, to) - (res != null && res.get("pod") == pod && res.get("type").equals(typeId)
          && (Long) res.get("from") < to && (Long) res.get("to") > from ? 1 : 0);
      if (others >= pod.getAsJsonObject("vehicles").get(typeId).getAsInt()) {
        throw fail(409, "vehicle.unavailable", "No car of this type is free at this pod then");
      }
      if (res == null) {
        res = new LinkedHashMap<>();
        res.put("id", nextReservation.incrementAndGet());
        res.put("code", String.valueOf(2340000 + (Long) res.get("id") % 100000));
        res.put("membership", membership);
        reservations.add(res);
      }
      res.put("pod", pod);
      res.put("type", typeId);
      res.put("from", from);
      res.put("to", to);
      res.put("final", hold ? "true".equals(f.get("finalize")) : true);
    }
    long minutes = (to - from) / 60000;
    Map<String, Object> display = new LinkedHashMap<>();
    display.put("confirmationCode", res.get("code"));
    display.put("reservationId", res.get("id"));
    display.put("pickup", time.format(from));
    display.put("dropoff", time.format(to));
    display.put("durationMinutes", minutes);
    display.put("cost", String.format(Locale.US, "$%.2f", type.get("hourlyRate").getAsDouble() * minutes / 60));
    display.put("status", (Boolean) res.get("final") ? "Active" : "Held");
    display.put("billingStatus", "Pending");
    if (!hold) {
      display.put("podDisplay", pod(pod, true));
      display.put("vehicleTypeDisplay", type);
    }
    r.send(200, Map.of("membershipId", membership.get("membershipId"), "reservationResultDisplay", display, "errorCodeExceptions", List.of()));
  }
}
