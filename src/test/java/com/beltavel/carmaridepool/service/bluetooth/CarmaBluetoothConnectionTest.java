/*
 * Drives a CarmaBluetoothConnection against a simulated car unit and checks the bytes it writes
 * and the callbacks it makes. The listener records each callback as a string in heard, so one list
 * assertion checks both their order and their content; the main looper is idled after construction
 * and again after the commands, since the connection's steps run there.
 */
package com.beltavel.carmaridepool.service.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.beltavel.carmaridepool.host.CarUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarmaBluetoothConnectionTest {

  /** A command goes to the car as "CARMA", 0, 1, command, length, token in packets of at most 20
   * bytes, in order, and the next command waits for the car's answer, which comes back as the
   * command's result. A packet is 1 to 20 bytes. */
  @Test public void sendsCommandFramesInPacketsOfTwentyBytes() {
    CarUnit car = new CarUnit(300);
    // The car answers the first command with 0x7F and the second with 0, which the listener
    // reports as 49:[127] and 50:[0].
    car.answer(0x7F, 0);
    final List<String> heard = new ArrayList<>();
    CarmaBluetoothConnection connection = new CarmaBluetoothConnection(RuntimeEnvironment.getApplication(), car.getDevice(), null,
        new CarmaBluetoothDataListener() {
          @Override public void onDeviceCharacteristicFound(CarmaBluetoothConnection c, List<BluetoothGattCharacteristic> found) {
            heard.add("found");
          }

          @Override public void protocolDidReceiveData(CarmaBluetoothConnection c, byte command, byte[] data) {
            heard.add(command + ":" + Arrays.toString(data));
          }

          @Override public void onDisconnected(CarmaBluetoothConnection c) {
            heard.add("disconnected");
          }
        });
    // Lets the connection finish setting up, which gives the single "found" callback before any
    // command is sent.
    shadowOf(Looper.getMainLooper()).idle();
    byte[] token = new byte[20];
    Arrays.fill(token, (byte) 7);

    connection.unlockVehicle(token);
    connection.lockVehicle(token);
    // Before the looper runs, only the first packet of the unlock frame is out; the rest of that
    // frame and the whole lock command are still waiting.
    assertEquals(1, car.writes.size());
    shadowOf(Looper.getMainLooper()).idle();

    List<Integer> sizes = new ArrayList<>();
    car.writes.forEach(w -> sizes.add(w.length));
    // Each frame is 9 header bytes plus the 20-byte token, 29 bytes, so it splits into 20 and 9;
    // two commands give 20, 9, 20, 9.
    assertEquals(List.of(20, 9, 20, 9), sizes);
    byte[] header = {'C', 'A', 'R', 'M', 'A', 0, 1, 0x31, 20};
    assertArrayEquals(header, Arrays.copyOf(car.frames.get(0), 9));
    assertArrayEquals(token, CarUnit.payload(car.frames.get(0)));
    assertEquals(0x32, car.frames.get(1)[7]);
    assertEquals(List.of("found", "49:[127]", "50:[0]"), heard);
    // Both bounds are checked just outside the range, at 0 bytes and at 21.
    assertThrows(RuntimeException.class, () -> new BluetoothPacket(new byte[0], "empty", 0));
    assertThrows(RuntimeException.class, () -> new BluetoothPacket(new byte[21], "long", 0));
  }
}
