/*
 * Renders each log event as one JSON object stamped with time, device and level, and wraps a batch
 * as a JSON array.
 */
package com.beltavel.carmaridepool.util.log;

import android.content.Context;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.util.DeviceUuidFactory;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class JSONFormatter implements EventFormatter {

  private final String deviceUUID;
  private final SimpleDateFormat iso8601Formatter;

  @Inject
  Context context;

  @Inject
  CurrentUserService currentUserService;

  public JSONFormatter() {
    // Must come first, because context is an injected field and the device UUID below is read from
    // it.
    IOCProvider.getInstance().inject(this);
    deviceUUID = DeviceUuidFactory.getDeviceUUID(context);
    // get ISO time format.
    TimeZone tz = TimeZone.getTimeZone("UTC");
    // UTC time with the milliseconds after a colon rather than a dot, shared by every event this
    // formatter renders.
    this.iso8601Formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    this.iso8601Formatter.setTimeZone(tz);
  }

  @Override
  public String onStartFile() {
    return "[";
  }

  @Override
  public String onEndFile() {
    return "]";
  }

  @Override
  public String onEvent(String name, int level, JsonObject objectMsg) {
    JsonObject object = new JsonObject();
    object.addProperty("timestamp", iso8601Formatter.format(new Date()));
    object.addProperty("device_type", "ANDROID");
    object.addProperty("device_id", deviceUUID);
    // The level indexes EVENT_LOG_STR, so it must lie in 0 to 5; any other value throws
    // ArrayIndexOutOfBoundsException.
    object.addProperty("level", CarmaBaseAppender.EVENT_LOG_STR[level]);
    object.addProperty("tag", name);
    // The caller's object is nested under "message", for example {"content":"text"} for text
    // events.
    object.add("message", objectMsg);
    return object.toString();
  }

  /*
   * @see com.beltavel.carmaridepool.util.log.EventFormatter#onEventSeparator()
   */
  @Override
  public String onEventSeparator() {
    return ",";
  }

}
