/*
 * Scans for BLE beacons, connects to the beacon whose vehicle number matches the one requested,
 * and runs remote commands over that connection, reporting results on the UI thread. A caller
 * calls onStart so that scanning begins once the BluetoothServiceClient supplies a service.
 * lookForVehicle then sets the target number, a matching sighting triggers connect, and the
 * CarmaBluetoothDataListener callbacks record the connection, answer queued RemoteRunnables in
 * order and clear state on disconnect. Every piece of mutable state is changed only inside
 * handler-posted runnables or methods that assert the UI thread.
 */
package com.beltavel.carmaridepool.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responds to UI events to look for BLE devices near the phone, and if a
 * valid vehicle is found, allow us to connect. Also allows for remote-executing
 * runnables on the vehicle whose results are delivered to the UI thread.
 *
 * This class is expected to be referenced by only 1 client thread; all calls
 * to its various methods are to be executed on the UI thread. The only thread
 * this class uses internally for delivering interface callbacks is the UI
 * thread.
 *
 */
public class CarmaBluetoothConnectionService implements
        CarmaBluetoothDataListener {

    public interface ConnectionCallback {
        void onConnectedToVehicle();

        void onDisconnectedFromVehicle();
    }

    public interface RemoteRunnable {
        void run(CarmaBluetoothConnection connection);

        void onSuccess();

        void onFailure(BluetoothException e);
    }

    private Logger logger = LoggerFactory
            .getLogger(CarmaBluetoothConnectionService.class);

    @Inject
    BluetoothServiceClient bluetoothServiceClient;
    /**
     * Stays null until the service client reports a service through onStart's listener.
     */
    private BluetoothService bluetoothService;
    /**
     * Non-null only while a scan is running; onStart checks it to avoid a second scan, and onStop
     * uses it to stop the scan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private boolean started = false;

    /**
     * connect() reads these on the UI thread, where the scan callback posts each beacon sighting.
     */
    private volatile boolean bleConnectionInProgress = false;
    private volatile CarmaBluetoothConnection conn = null;
    /**
     * -1 means no vehicle is being looked for, so no beacon sighting will match.
     */
    private int lookForVehicleNumber = -1;
    private Handler handler = null;
    private String vehicleDeviceAddress = null;
    private ConnectionCallback connectionCallback = null;

    /**
     * Treated as a queue of runnables waiting for a response from the vehicle.
     */
    private ArrayList<RemoteRunnable> remoteRunnables = new ArrayList<RemoteRunnable>();

    private static final int[] CARMA_BEACON_PAYLOAD_ID = new int[] { 0x4C, 0x00,
            0x02, 0x15, 0x84, 0x78, 0x2E, 0xF2, 0x49, 0x6D, 0x41, 0x56, 0xBD,
            0x7E, 0x91, 0x8D, 0x38, 0x5B, 0xA5, 0xC0 };

    /**
     * Must be built on the UI thread, so the Handler created here posts to the main looper, which
     * is what every posted runnable in this class relies on.
     */
    public CarmaBluetoothConnectionService() {
        assertUIThread();
        IOCProvider.getInstance().inject(this);
        handler = new Handler();
    }

    public void onStart() {
        assertUIThread();
        started = true;
        // The service may arrive after onStop has run, so the listener starts a scan only if
        // started is still true and no scan exists yet.
        bluetoothServiceClient.onConnected(new OnBluetoothServiceClientAvailable() {
            @Override
            public void onBluetoothServiceClientAvailable(final BluetoothService service) {
                bluetoothService = service;
                if (started && leScanCallback == null) {
                    startLeScan(bluetoothService);
                }
            }
        });
    }

    public void onStop() {
        assertUIThread();
        started = false;
        // Drops any connection and target before stopping the scan, so no posted sighting can
        // start a new connection afterwards.
        stopLookingForVehicle();
        if (bluetoothService != null && leScanCallback != null) {
            bluetoothService.stopLeScan(leScanCallback);
            leScanCallback = null;
            logger.info("Stopped BLE scan");
        }
    }

    public void lookForVehicle(int vehicleNumber, ConnectionCallback connectionCallback) {
        assertUIThread();

        // Asking for a different number drops the current connection, while asking again for the
        // same number keeps it and only swaps the callback.
        if (lookForVehicleNumber != -1 && lookForVehicleNumber != vehicleNumber) {
            stopLookingForVehicle();
        }
        lookForVehicleNumber = vehicleNumber;
        this.connectionCallback = connectionCallback;
    }

    public void stopLookingForVehicle() {
        assertUIThread();

        // onDisconnected only posts its work; by then connectionCallback is already null here, so
        // queued runnables fail with -1 but no disconnect callback fires unless lookForVehicle set
        // a new one first.
        if (conn != null) {
            conn.disconnect();
            onDisconnected(conn);
        }

        lookForVehicleNumber = -1;
        connectionCallback = null;
        vehicleDeviceAddress = null;
    }

    public void executeOnVehicle(RemoteRunnable remoteRunnable) {
        assertUIThread();
        // The runnable is queued before it runs so the next response, handled later on the UI
        // thread, is matched to it in first-in first-out order; with no connection it fails at
        // once with code -2.
        if (conn != null) {
            this.remoteRunnables.add(remoteRunnable);
            remoteRunnable.run(conn);
        } else {
            remoteRunnable.onFailure(new BluetoothException(-2));
        }
    }

    @Override
    public void onDeviceCharacteristicFound(final CarmaBluetoothConnection conn,
                                            final List<BluetoothGattCharacteristic> characteristics) {

        logger.info("Connected to device!");

        handler.post(new Runnable() {
            @Override
            public void run() {
                assertUIThread();
                // Finding the characteristics is what marks the vehicle as connected; clearing the
                // in-progress flag lets a later disconnect and sighting reconnect.
                CarmaBluetoothConnectionService.this.conn = conn;
                bleConnectionInProgress = false;
                if (connectionCallback != null) {
                    connectionCallback.onConnectedToVehicle();
                }
            }
        });
    }

    @Override
    public void protocolDidReceiveData(final CarmaBluetoothConnection connection,
                                       final byte protocol, final byte[] data) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                assertUIThread();
                // Responses arriving with an empty queue are dropped.
                if (!remoteRunnables.isEmpty()) {
                    RemoteRunnable remoteRunnable = remoteRunnables.remove(0);
                    // Only a one-byte reply of 0 counts as success; for example a reply of {5}
                    // fails with code 5, and a null or multi-byte reply fails with code -2.
                    if (data != null && data.length == 1 && data[0] == 0) {
                        remoteRunnable.onSuccess();
                    } else {
                        byte errorCode = -2;
                        if (data != null && data.length == 1) {
                            errorCode = data[0];
                        }
                        ErrorHandler.logError("BLE error: " + errorCode);
                        remoteRunnable.onFailure(new BluetoothException(errorCode));
                    }
                }
            }
        });
    }

    @Override
    public void onDisconnected(final CarmaBluetoothConnection connection) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                assertUIThread();
                // A report from a connection other than the current one only closes that
                // connection and leaves the current state untouched.
                if (conn != null && conn != connection) {
                    connection.disconnect();
                    return;
                }
                // Every pending runnable fails with code -1, because no reply can arrive once the
                // link is gone.
                while (!remoteRunnables.isEmpty()) {
                    RemoteRunnable remoteRunnable = remoteRunnables.remove(0);
                    remoteRunnable.onFailure(new BluetoothException(-1));
                }
                connection.disconnect();
                bleConnectionInProgress = false;
                conn = null;
                if (connectionCallback != null) {
                    connectionCallback.onDisconnectedFromVehicle();
                }
            }
        });
    }

    private void startLeScan(BluetoothService bluetoothService) {
        assertUIThread();

        leScanCallback = bluetoothService.startLeScan(new BluetoothServiceEventListener() {

            @Override
            public void onDeviceFound(String deviceAddress, String deviceName,
                                      int deviceRssi, int deviceBondState, byte[] scanRecord,
                                      ParcelUuid[] uuids) {

                // Sightings are posted to the UI thread so that the target number and address are
                // read and written there; only beacons matching the target start a connection.
                if (isCarmaBeacon(scanRecord)) {
                    final int thisVehicleNumber = getVehicleNumberFromCarmaBeacon(scanRecord);
                    final String foundAddress = deviceAddress;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (thisVehicleNumber == lookForVehicleNumber) {
                                vehicleDeviceAddress = foundAddress;
                                connect();
                            }
                        }
                    });
                }
            }
        });

        if (leScanCallback != null) {
            logger.info("Started BLE scan");
        } else {
            ErrorHandler.logError("Could not start BLE scan");
        }
    }

    private void connect() {
        // Repeated sightings of the same beacon start only one attempt, because the flag stays set
        // until the connection is found or lost.
        if (!bleConnectionInProgress && conn == null) {
            bleConnectionInProgress = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    assertUIThread();
                    // The check is repeated when the posted runnable runs, so if
                    // stopLookingForVehicle cleared the address in the meantime the flag is reset
                    // and no connection is made.
                    if (bleConnectionInProgress && vehicleDeviceAddress != null) {
                        bluetoothService.connectDevice(vehicleDeviceAddress,
                                CarmaBluetoothConnectionService.this);
                    } else {
                        bleConnectionInProgress = false;
                    }
                }
            });
        }
    }

    private static boolean isCarmaBeacon(byte[] scanRecord) {
        // Compares scanRecord[5..24] with the 20 table entries; the byte cast makes entries above
        // 0x7F, such as 0x84, compare as the negative byte value Java stores.
        if (scanRecord.length >= CARMA_BEACON_PAYLOAD_ID.length + 5) {
            for (int i = 0; i < CARMA_BEACON_PAYLOAD_ID.length; i++) {
                if (scanRecord[i + 5] != (byte) CARMA_BEACON_PAYLOAD_ID[i]) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private static int getVehicleNumberFromCarmaBeacon(byte[] scanRecord) {
        // Reads the four bytes starting at index 25, just after the matched prefix, as a
        // big-endian int, which is ByteBuffer's default byte order.
        return ByteBuffer.wrap(scanRecord, CARMA_BEACON_PAYLOAD_ID.length + 5, 4).getInt();
    }

    private void assertUIThread() {
        // Throws on any thread whose looper is not the main looper, including threads that have no
        // looper at all.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Calling BLE library not on the UI thread");
        }
    }

}
