/*
 * Checks how PushNotificationType.parse reads a Base64-encoded decimal string.
 */
package com.beltavel.carmaridepool.util.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class PushNotificationTypeTest {

  /** The system message is a Base64 decimal number whose low byte names the type. */
  @Test public void parsesTheLowByteOfABase64Number() {
    assertEquals(PushNotificationType.BOLT_LICENSE_CHECK_OK, PushNotificationType.parse(base64("89")));
    // 345 is 256 + 89, so its low byte is also 89.
    assertEquals(PushNotificationType.BOLT_LICENSE_CHECK_OK, PushNotificationType.parse(base64("345")));
    assertNull(PushNotificationType.parse(base64("90")));
    // Text that is not a decimal number throws rather than giving null.
    assertThrows(NumberFormatException.class, () -> PushNotificationType.parse(base64("BOLT_LICENSE_OK")));
  }

  /**
   * Encodes the UTF-8 bytes of the text, the form in which parse expects the message.
   */
  private static String base64(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }
}
