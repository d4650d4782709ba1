/*
 * Renders each log event as one bracketed text line ending in a newline, carrying UTC time, level,
 * device UUID and the current user's email. The start, end and separator strings are all empty, so
 * a batch is just the lines concatenated.
 */
package com.beltavel.carmaridepool.util.log;

import android.content.Context;

import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.DeviceUuidFactory;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class SingleLineFormatter implements EventFormatter {

  private final String deviceUUID;
  private final DateFormat iso8601Formatter;

  @Inject
  Context context;

  @Inject
  CurrentUserService currentUserService;

  @Inject
  UsersService usersService;

  public SingleLineFormatter() {
    // Runs first because deviceUUID below is read from the injected context.
    IOCProvider.getInstance().inject(this);
    deviceUUID = DeviceUuidFactory.getDeviceUUID(context);
    // get ISO time format.
    TimeZone tz = TimeZone.getTimeZone("UTC");
    this.iso8601Formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    this.iso8601Formatter.setTimeZone(tz);
  }

  @Override
  public String onStartFile() {
    return "";
  }

  @Override
  public String onEndFile() {
    return "";
  }

  /*
   * @see com.beltavel.carmaridepool.util.log.EventFormatter#onEvent(java.lang.String, int,
   * com.google.gson.JsonObject)
   */
  @Override
  public String onEvent(String name, int level, JsonObject object) {
    // Stays empty when no user is found or the lookup throws DaoException, so a line is still
    // produced without a user. A null email from a found user is appended as "null".
    String emailAddress = "";
    try {
      User currentUser = usersService.getCurrentUser();
      if (currentUser != null)
        emailAddress = currentUser.getEmail();
    } catch (DaoException ignored) {
    }
    StringBuilder out = new StringBuilder();
    // The output looks like [<time>] [ANDROID] [INFO] [<device UUID>] [<email>] {"content":"hi"}
    // followed by a newline. The level must lie in 0 to 5, or the EVENT_LOG_STR lookup throws.
    out
      .append('[')
      .append(iso8601Formatter.format(new Date()))
      .append("] [ANDROID] [")
      .append(CarmaBaseAppender.EVENT_LOG_STR[level])
      .append("] [")
      .append(deviceUUID)
      .append("] [")
      .append(emailAddress)
      .append("] ")
      .append(object.toString())
      .append('\n');
    return out.toString();
  }

  /*
   * @see com.beltavel.carmaridepool.util.log.EventFormatter#onEventSeparator()
   */
  @Override
  public String onEventSeparator() {
    return "";
  }

}
