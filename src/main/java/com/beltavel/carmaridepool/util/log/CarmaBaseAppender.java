/*
 * Adapts the full slf4j Logger interface onto a single abstract log(int, String) that subclasses
 * implement. Each level method maps to a fixed number, 0 for trace up to 4 for error, and passes
 * through internalLog, which drops the message unless that number is at least traceLevel.
 * Formatted overloads fill "{}" placeholders with slf4j's MessageFormatter and fold any throwable
 * into the text, so a subclass only ever receives finished strings. Marker overloads ignore the
 * marker and delegate to the plain form of the same level.
 */
package com.beltavel.carmaridepool.util.log;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public abstract class CarmaBaseAppender implements Logger {

  /**
   * Minimum level that reaches log(). The default of 2 passes info, warn and error and drops trace
   * and debug. It is protected, so subclasses may change it, and the isXxxEnabled checks read it
   * on each call.
   */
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

  /**
   * Single gate for every level method. With traceLevel 2, debug calls internalLog(1, ...), and 2
   * <= 1 fails, so nothing is logged; info calls internalLog(2, ...) and passes. Callers using
   * this public method directly can pass any int level, including ones the named methods never
   * produce.
   */
  public void internalLog(int level, String msg) {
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

  /**
   * Each isXxxEnabled compares traceLevel with the same number its level methods pass to
   * internalLog, so the check and the actual filtering agree; trace needs traceLevel 0 or lower.
   */
  @Override
  public boolean isTraceEnabled() {
    return traceLevel <= 0;
  }

  @Override
  public void trace(String msg) {
    internalLog(0, msg);
  }

  @Override
  public void trace(String format, Object arg) {
    // MessageFormatter.format returns a FormattingTuple, which selects the private internalLog
    // overload below rather than the String one.
    internalLog(0, MessageFormatter.format(format, arg));
  }

  @Override
  public void trace(String format, Object arg1, Object arg2) {
    internalLog(0, MessageFormatter.format(format, arg1, arg2));
  }

  @Override
  public void trace(String format, Object... arguments) {
    internalLog(0, MessageFormatter.arrayFormat(format, arguments));
  }

  @Override
  public void trace(String msg, Throwable t) {
    // The throwable is kept only as its toString text; no stack trace is passed on.
    internalLog(0, withThrowable(msg, t));
  }

  @Override
  public boolean isTraceEnabled(Marker marker) {
    return isTraceEnabled();
  }

  /**
   * Markers carry no meaning here: each Marker overload calls the matching unmarked method, so it
   * is filtered by level alone.
   */
  @Override
  public void trace(Marker marker, String msg) {
    trace(msg);
  }

  @Override
  public void trace(Marker marker, String format, Object arg) {
    trace(format, arg);
  }

  @Override
  public void trace(Marker marker, String format, Object arg1, Object arg2) {
    trace(format, arg1, arg2);
  }

  @Override
  public void trace(Marker marker, String format, Object... arguments) {
    trace(format, arguments);
  }

  @Override
  public void trace(Marker marker, String msg, Throwable t) {
    trace(msg, t);
  }

  @Override
  public boolean isDebugEnabled() {
    return traceLevel <= 1;
  }

  @Override
  public void debug(String format, Object arg) {
    internalLog(1, MessageFormatter.format(format, arg));
  }

  @Override
  public void debug(String format, Object arg1, Object arg2) {
    internalLog(1, MessageFormatter.format(format, arg1, arg2));
  }

  @Override
  public void debug(String format, Object... arguments) {
    internalLog(1, MessageFormatter.arrayFormat(format, arguments));
  }

  @Override
  public void debug(String msg, Throwable t) {
    internalLog(1, withThrowable(msg, t));
  }

  @Override
  public boolean isDebugEnabled(Marker marker) {
    return isDebugEnabled();
  }

  @Override
  public void debug(Marker marker, String msg) {
    debug(msg);
  }

  @Override
  public void debug(Marker marker, String format, Object arg) {
    debug(format, arg);
  }

  @Override
  public void debug(Marker marker, String format, Object arg1, Object arg2) {
    debug(format, arg1, arg2);
  }

  @Override
  public void debug(Marker marker, String format, Object... arguments) {
    debug(format, arguments);
  }

  @Override
  public void debug(Marker marker, String msg, Throwable t) {
    debug(msg, t);
  }

  /**
   * Info is enabled at the default traceLevel of 2.
   */
  @Override
  public boolean isInfoEnabled() {
    return traceLevel <= 2;
  }

  @Override
  public void info(String format, Object arg) {
    internalLog(2, MessageFormatter.format(format, arg));
  }

  @Override
  public void info(String format, Object arg1, Object arg2) {
    internalLog(2, MessageFormatter.format(format, arg1, arg2));
  }

  @Override
  public void info(String format, Object... arguments) {
    internalLog(2, MessageFormatter.arrayFormat(format, arguments));
  }

  @Override
  public void info(String msg, Throwable t) {
    internalLog(2, withThrowable(msg, t));
  }

  @Override
  public boolean isInfoEnabled(Marker marker) {
    return isInfoEnabled();
  }

  @Override
  public void info(Marker marker, String msg) {
    info(msg);
  }

  @Override
  public void info(Marker marker, String format, Object arg) {
    info(format, arg);
  }

  @Override
  public void info(Marker marker, String format, Object arg1, Object arg2) {
    info(format, arg1, arg2);
  }

  @Override
  public void info(Marker marker, String format, Object... arguments) {
    info(format, arguments);
  }

  @Override
  public void info(Marker marker, String msg, Throwable t) {
    info(msg, t);
  }

  @Override
  public boolean isWarnEnabled() {
    return traceLevel <= 3;
  }

  @Override
  public void warn(String msg) {
    internalLog(3, msg);
  }

  @Override
  public void warn(String format, Object arg) {
    internalLog(3, MessageFormatter.format(format, arg));
  }

  @Override
  public void warn(String format, Object arg1, Object arg2) {
    internalLog(3, MessageFormatter.format(format, arg1, arg2));
  }

  @Override
  public void warn(String format, Object... arguments) {
    internalLog(3, MessageFormatter.arrayFormat(format, arguments));
  }

  @Override
  public void warn(String msg, Throwable t) {
    internalLog(3, withThrowable(msg, t));
  }

  @Override
  public boolean isWarnEnabled(Marker marker) {
    return isWarnEnabled();
  }

  @Override
  public void warn(Marker marker, String msg) {
    warn(msg);
  }

  @Override
  public void warn(Marker marker, String format, Object arg) {
    warn(format, arg);
  }

  @Override
  public void warn(Marker marker, String format, Object arg1, Object arg2) {
    warn(format, arg1, arg2);
  }

  @Override
  public void warn(Marker marker, String format, Object... arguments) {
    warn(format, arguments);
  }

  @Override
  public void warn(Marker marker, String msg, Throwable t) {
    warn(msg, t);
  }

  @Override
  public boolean isErrorEnabled() {
    // Error, level 4, is the highest level the named methods produce, so only a traceLevel above 4
    // silences it.
    return traceLevel <= 4;
  }

  @Override
  public void error(String format, Object arg) {
    internalLog(4, MessageFormatter.format(format, arg));
  }

  @Override
  public void error(String format, Object arg1, Object arg2) {
    internalLog(4, MessageFormatter.format(format, arg1, arg2));
  }

  @Override
  public void error(String format, Object... arguments) {
    internalLog(4, MessageFormatter.arrayFormat(format, arguments));
  }

  @Override
  public void error(String msg, Throwable t) {
    internalLog(4, withThrowable(msg, t));
  }

  @Override
  public boolean isErrorEnabled(Marker marker) {
    return isErrorEnabled();
  }

  @Override
  public void error(Marker marker, String msg) {
    error(msg);
  }

  @Override
  public void error(Marker marker, String format, Object arg) {
    error(format, arg);
  }

  @Override
  public void error(Marker marker, String format, Object arg1, Object arg2) {
    error(format, arg1, arg2);
  }

  @Override
  public void error(Marker marker, String format, Object... arguments) {
    error(format, arguments);
  }

  @Override
  public void error(Marker marker, String msg, Throwable t) {
    error(msg, t);
  }

  /**
   * Logs an slf4j message with its "{}" arguments filled in. A last argument that is a Throwable
   * and fills no "{}" is appended as in the Throwable overloads.
   */
  private void internalLog(int level, FormattingTuple tuple) {
    // Joins the tuple's message and throwable the same way the Throwable overloads do, so a
    // trailing exception argument ends up as "text: exception".
    internalLog(level, withThrowable(tuple.getMessage(), tuple.getThrowable()));
  }

  /**
   * Returns msg unchanged when t is null; otherwise it appends ": " and t.toString(). So "send
   * failed" with an IOException whose message is "timeout" becomes "send failed:
   * java.io.IOException: timeout".
   */
  private static String withThrowable(String msg, Throwable t) {
    return t == null ? msg : msg + ": " + t;
  }

  /**
   * Receives only messages that passed the level check, with placeholders filled and any throwable
   * already appended. The level is the 0 to 4 number from the calling level method, or whatever a
   * direct internalLog caller passed.
   */
  public abstract void log(int level, String msg);
}
