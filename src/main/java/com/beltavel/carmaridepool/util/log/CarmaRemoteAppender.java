/*
 * Android logger that writes each message to logcat and also forwards it to the process-wide
 * CarmaLogForwarder. Local output is on for every logger except the one named after
 * CarmaHttpClientFactory, which turns it off in production or passive environments.
 */
package com.beltavel.carmaridepool.util.log;

import android.util.Log;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.rest.CarmaHttpClientFactory;
import com.beltavel.carmaridepool.service.Environment;

import javax.inject.Inject;

public class CarmaRemoteAppender extends CarmaBaseAppender {

  private static CarmaLogForwarder carmaLogForwarder = null;
  /**
   * Lazily creates the one forwarder shared by every appender; the class lock keeps two threads
   * from each creating one.
   */
  public static CarmaLogForwarder getLogForwarder() {
    synchronized (CarmaRemoteAppender.class) {
      if (carmaLogForwarder == null) {
        carmaLogForwarder = new CarmaLogForwarder();
      }
    }
    return carmaLogForwarder;
  }

  private final boolean isLocalLoggingEnabled;

  @Inject
  Environment environment;

  public CarmaRemoteAppender(String name) {
    super(name);
    // Called for its side effect, so the static field read directly in log() is set before any
    // message arrives.
    getLogForwarder();
    boolean isHttpLogger = name.equals(CarmaHttpClientFactory.class.getName());
    if (isHttpLogger) {
      // Only this logger is injected, so environment stays null in all other instances.
      IOCProvider.getInstance().inject(this);
      isLocalLoggingEnabled = environment.isProd() || environment.isPassive() ? false : true;
    } else {
      isLocalLoggingEnabled = true;
    }
  }

  @Override
  public void log(int level, String msg) {
    log(level, msg, null);
  }

  public void log(int level, String msg, Throwable ex) {
    String localMessage = msg;
    String remoteMessage = msg;
    // Logcat gets the exception text on a new line, while the forwarded copy joins it with " | ".
    if (ex != null) {
      localMessage += "\n" + ex.getLocalizedMessage();
      remoteMessage += " | " + ex.getLocalizedMessage();
    }
    // Levels outside 0 to 4 produce no logcat output but are still forwarded below, whatever this
    // flag says.
    if (isLocalLoggingEnabled) {
      switch (level) {
      case 0:
        Log.v(name, localMessage);
        break;

      case 1:
        Log.d(name, localMessage);
        break;

      case 2:
        Log.i(name, localMessage);
        break;

      case 3:
        Log.w(name, localMessage);
        break;

      case 4:
        Log.e(name, localMessage);
        break;
      }
    }
    carmaLogForwarder.log(name, level, remoteMessage);
  }
}
