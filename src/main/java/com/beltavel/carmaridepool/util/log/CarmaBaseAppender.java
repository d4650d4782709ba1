package com.beltavel.carmaridepool.util.log;

import org.slf4j.Logger;

/**
 * Base for the app's loggers: every call is filtered against traceLevel and only the survivors
 * reach log.
 */
public abstract class CarmaBaseAppender implements Logger {

  protected int traceLevel = 2;
  protected final String name;

  // Level names, indexed by log level
  public static final String[] EVENT_LOG_STR = { "TRACE", "DEBUG",
    "INFO",
    "WARNING", "ERROR", "TRACK" };

  public CarmaBaseAppender(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  public void internalLog(int level, String msg) {
    // Messages below traceLevel are dropped. With the default of 2, debug calls at level 1 never
    // reach log.
    if (traceLevel <= level) {
      log(level, msg);
    }
  }

  @Override
  public void debug(String msg) {
    internalLog(1, msg);
  }

  @Override
  public void info(String msg) {
    internalLog(2, msg);
  }

  @Override
  public void error(String msg) {
    internalLog(4, msg);
  }

  public abstract void log(int level, String msg);
}
