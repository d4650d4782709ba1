/*
 * Scans for Bluetooth LE devices, remembers each one found by its address, and opens a
 * CarmaBluetoothConnection to a remembered device on request. A client in the same process binds,
 * gets the instance through LocalBinder, calls startLeScan with a listener, keeps the returned
 * callback for stopLeScan, and then calls connectDevice with an address the listener reported.
 */
package com.beltavel.carmaridepool.service.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;

/**
 * The main bluetooth service. It scans for bluetooth LE devices and opens connections
 * to the devices it has found.
 */
public class BluetoothService extends Service {

    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Keyed by device address and cleared at the start of each scan, so connectDevice only finds
     * devices reported since the latest startLeScan.
     */
    HashMap<String, BluetoothDevice> deviceMap = new HashMap<>();
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // If the Bluetooth classes cannot be loaded, the adapter stays null; startLeScan then
        // returns null and stopLeScan does nothing.
        try {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } catch (NoClassDefFoundError error) {
            return;
        }
    }

    public BluetoothAdapter.LeScanCallback startLeScan(final BluetoothServiceEventListener bluetoothServiceEventListener) {
        if (bluetoothAdapter == null) {
            return null;
        } else {
            deviceMap.clear();
            // A device is recorded only when a listener was given, so a scan started with a null
            // listener leaves nothing to connect to.
            BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (bluetoothServiceEventListener != null) {
                        addDevice(device);
                        bluetoothServiceEventListener.onDeviceFound(device.getAddress(), device.getName(), rssi, device.getBondState(), scanRecord, device.getUuids());
                    }
                }
            };

            // Returning null here, as in the null-adapter branch, tells the caller that no scan is
            // running and there is nothing to stop.
            if (!bluetoothAdapter.startLeScan(leScanCallback)) {
                return null;
            }

            return leScanCallback;
        }
    }

    public void stopLeScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        if (bluetoothAdapter != null && leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    public CarmaBluetoothConnection connectDevice(String address, CarmaBluetoothDataListener carmaBluetoothDataListener) {
        BluetoothDevice device = deviceMap.get(address);
        if (device == null) {
            return null;
        }

        // The service is passed twice: once as the Context the GATT connection is opened with, and
        // once as the owning service.
        return new CarmaBluetoothConnection(this, device, this, carmaBluetoothDataListener);
    }

    private void addDevice(BluetoothDevice device) {
        String address = device.getAddress();
        deviceMap.put(address, device);
    }
}
