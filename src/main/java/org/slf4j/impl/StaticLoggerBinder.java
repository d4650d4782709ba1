package org.slf4j.impl;

import com.beltavel.carmaridepool.util.log.CarmaRemoteAppender;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * The slf4j binding of the app: LoggerFactory hands out one CarmaRemoteAppender per logger name,
 * which writes to logcat and forwards to the remote log server.
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

  /**
   * The slf4j API version this binding is written for. Not final, so the compiler does not inline
   * it into LoggerFactory's version check.
   */
  public static String REQUESTED_API_VERSION = "1.6.99";

  private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

  private final ILoggerFactory loggerFactory = new ILoggerFactory() {
    private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<>();

    @Override
    public Logger getLogger(String name) {
      Logger logger = loggers.get(name);
      if (logger == null) {
        // Made outside any lock: an appender's construction may itself ask for loggers. If another
        // thread made one for this name meanwhile, that one is kept.
        Logger created = new CarmaRemoteAppender(name);
        logger = loggers.putIfAbsent(name, created);
        if (logger == null) {
          logger = created;
        }
      }
      return logger;
    }
  };

  public static StaticLoggerBinder getSingleton() {
    return SINGLETON;
  }

  @Override
  public ILoggerFactory getLoggerFactory() {
    return loggerFactory;
  }

  @Override
  public String getLoggerFactoryClassStr() {
    return CarmaRemoteAppender.class.getName();
  }
}
