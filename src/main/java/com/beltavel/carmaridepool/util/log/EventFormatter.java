/*
 * Renders single log events plus the prefix, separator and suffix joining a batch.
 */
package com.beltavel.carmaridepool.util.log;

import com.google.gson.JsonObject;

public interface EventFormatter {

  public String onStartFile();

  public String onEndFile();

  public String onEvent(String name, int level, JsonObject object);
  public String  onEventSeparator();
}
