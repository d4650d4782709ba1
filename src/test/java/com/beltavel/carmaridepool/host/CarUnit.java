package com.beltavel.carmaridepool.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnection;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A device played by the run: the Carma unit in a car (a RedBearLab BLE shield). It advertises a
 * beacon with the car's number to the LE scans running on Robolectric's Bluetooth adapter and, once
 * the app connects over GATT (Robolectric's ShadowBluetoothGatt), offers the shield's service and
 * answers every whole command frame ("CARMA", 0, 1, command, length, payload) with a one-byte
 * result: 0 (done) unless a test queued other results. Like a phone's Bluetooth stack it calls the
 * app back later on the main thread, never inside the app's own call, and not after a close.
 */
public final class CarUnit {

  private static final UUID BEACON = UUID.fromString("84782ef2-496d-4156-bd7e-918d385ba5c0");

  private final int vehicleNumber;
  private final BluetoothDevice device;
  private final Handler main = new Handler(Looper.getMainLooper());
  private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
  private final Deque<Integer> results = new ArrayDeque<>();
  /** Each GATT write as it came, and each whole command frame. */
  public final List<byte[]> writes = new ArrayList<>();
  public final List<byte[]> frames = new ArrayList<>();

  public CarUnit(int vehicleNumber) {
    this.vehicleNumber = vehicleNumber;
    device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format("00:CA:00:00:%02X:%02X", vehicleNumber >> 8 & 0xFF, vehicleNumber & 0xFF));
    shadowOf(device).setGattConnectionInterceptor(this::connected);
  }

  public BluetoothDevice getDevice() {
    return device;
  }

  /** The results of the next commands, in turn. */
  public void answer(int... codes) {
    for (int code : codes) {
      results.add(code);
    }
  }

  /** One sighting of the beacon (iBeacon layout; major and minor hold the car's number). */
  public void advertise() {
    byte[] record = ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
        .putLong(BEACON.getMostSignificantBits()).putLong(BEACON.getLeastSignificantBits())
        .putInt(vehicleNumber).put((byte) -59).array();
    for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
      scan.onLeScan(device, -60, record);
    }
  }

  private void connected(BluetoothGatt gatt) {
    BluetoothGattService shield = new BluetoothGattService(CarmaBluetoothConnection.RBL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(CarmaBluetoothConnection.RBL_DEVICE_RX_UUID,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    rx.addDescriptor(new BluetoothGattDescriptor(CarmaBluetoothConnection.CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
    shield.addCharacteristic(rx);
    shield.addCharacteristic(new BluetoothGattCharacteristic(CarmaBluetoothConnection.RBL_DEVICE_TX_UUID,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    final ShadowBluetoothGatt shadow = shadowOf(gatt);
    shadow.addDiscoverableService(shield);
    shadow.allowCharacteristicNotification(rx);
    final BluetoothGattCallback app = shadow.getGattCallback();
    shadow.setGattCallback(new BluetoothGattCallback() {
      @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
        later(g, () -> app.onConnectionStateChange(g, status, state));
      }

      @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
        later(g, () -> app.onServicesDiscovered(g, status));
      }

      @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        later(g, () -> app.onDescriptorWrite(g, d, status));
      }

      @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        byte[] result = receive(c.getValue());
        later(g, () -> app.onCharacteristicWrite(g, c, status));
        if (result != null) {
          later(g, () -> {
            rx.setValue(result);
            app.onCharacteristicChanged(g, rx);
          });
        }
      }
    });
    later(gatt, () -> shadow.notifyConnection(device.getAddress()));
  }

  private void later(BluetoothGatt gatt, Runnable callback) {
    main.post(() -> {
      if (!shadowOf(gatt).isClosed()) {
        callback.run();
      }
    });
  }

  /** Collects the frame and, once it is whole, answers it. */
  private byte[] receive(byte[] chunk) {
    writes.add(chunk.clone());
    frame.write(chunk, 0, chunk.length);
    byte[] f = frame.toByteArray();
    if (f.length < 9 || f.length < 9 + (f[8] & 0xFF)) {
      return null;
    }
    frame.reset();
    frames.add(f);
    int result = results.isEmpty() ? 0 : results.poll();
    return new byte[] {'C', 'A', 'R', 'M', 'A', 0, 1, f[7], 1, (byte) result};
  }

  /** The payload of a frame: the unlock token of a lock or unlock command. */
  public static byte[] payload(byte[] frame) {
    return Arrays.copyOfRange(frame, 9, frame.length);
  }
}
