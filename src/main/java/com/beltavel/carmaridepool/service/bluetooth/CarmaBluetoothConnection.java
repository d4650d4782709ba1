/*
 * Connects to one Bluetooth LE device over GATT, frames lock and unlock commands, sends them in
 * packets of at most 20 bytes, and parses framed replies. The constructor starts the connection.
 * The callback then discovers services, enables notifications on RX and keeps TX. After that,
 * write completions and incoming notifications drain a queue of pending packets. canWrite and
 * waitingForAck are guarded by the pendingData lock. Together they let the rest of a message go
 * out while holding back the first chunk of a new message until the device answers. Incoming bytes
 * run through a state machine that hands each complete payload to the listener.
 */
package com.beltavel.carmaridepool.service.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Implements the communication with the Bluetooth device. It sends commands to
 * lock and unlock vehicles.
 */
@TargetApi(18)
public class CarmaBluetoothConnection {
    private BluetoothService bluetoothService;
    private CarmaBluetoothDataListener carmaBluetoothDataListener;

    private BluetoothGatt gatt;

    private static final String TAG = CarmaBluetoothConnection.class.getName();

    /**
     * Notifications are enabled on RX to receive data from the device, and outgoing packets are
     * written to TX.
     */
    public static final UUID RBL_SERVICE = UUID.fromString("713D0000-503E-4C75-BA94-3148F18D941E");
    public static final UUID RBL_DEVICE_RX_UUID = UUID.fromString("713D0002-503E-4C75-BA94-3148F18D941E");
    public static final UUID RBL_DEVICE_TX_UUID = UUID.fromString("713D0003-503E-4C75-BA94-3148F18D941E");
    /**
     * The standard Client Characteristic Configuration descriptor, which is written to switch
     * notifications on or off.
     */
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Position in the incoming frame: 0 to 6 match the fixed header 'C','A','R','M','A',0,1, 7
     * takes the command code, 8 takes the payload length, and 9 collects payload bytes.
     */
    private int protocolOffset = 0;
    private byte code;
    private byte len;
    private ByteArrayOutputStream byteArrayOutputStream;
    private BluetoothGattCharacteristic txCharc = null;
    /**
     * Packets waiting to be written, in send order; this list is also the lock for the queue,
     * canWrite and waitingForAck.
     */
    private ArrayList<BluetoothPacket> pendingData = new ArrayList<>();
    private volatile boolean canWrite = false;   // Set when the TX characteristic is ready for the next write
    private volatile boolean waitingForAck = false; // Set after a write until the device sends data back

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        private boolean connectionHandled = false;

        @Override
        public void onCharacteristicChanged
                ( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic ) {
            int i = 0;
            Integer byteValue;

            byteValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i++);
            ArrayList<Integer> values = new ArrayList<>();

            while (byteValue != null) {
                values.add(byteValue);
                byteValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i++);
            }

            // getIntValue returns null past the end, and i is incremented once more on that call,
            // so a 3-byte value leaves i at 4; received then has a spare trailing zero that
            // onDataReceived skips.
            int[] received = new int[i];
            i = 0;

            for (Integer integer : values) {
                received[i++] = integer;
            }

            CarmaBluetoothConnection.this.onDataReceived(received);

            // Any notification counts as the device's answer, so a held first chunk can now go out
            // if the link is idle.
            synchronized (pendingData) {
                waitingForAck = false;

                if (canWrite) {
                    onBluetoothWriteReady();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Whatever the status, a finished write frees TX for the next queued packet.
            onBluetoothWriteReady();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            Log.v(TAG, "onConnectionStateChange (device : " + device + ", status : " + status + " , newState :  " + newState + ")");

            // connectionHandled keeps a repeated connected event from starting service discovery a
            // second time.
            if (newState == BluetoothAdapter.STATE_CONNECTED && !connectionHandled) {
                // Just run one time for one connection .
                connectionHandled = true;
                gatt.discoverServices();
                return;
            } else if (newState == BluetoothAdapter.STATE_DISCONNECTED) {
                // Without the service, the method returns before the listener hears of the
                // disconnect.
                BluetoothGattService rblService = gatt.getService(RBL_SERVICE);
                if (rblService == null) {
                    return;
                }
                {
                    BluetoothGattCharacteristic rxCharc = rblService.getCharacteristic(RBL_DEVICE_RX_UUID);
                    if (rxCharc != null) {
                        enableNotification(gatt, false, rxCharc);
                    }
                }
                carmaBluetoothDataListener.onDisconnected(CarmaBluetoothConnection.this);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // canWrite starts false, so writes are only queued until a write completes; this
            // descriptor write, made when notifications are enabled, lets the first queued packet
            // go once txCharc is set.
            onBluetoothWriteReady();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService rblService = gatt.getService(RBL_SERVICE);

            if (rblService == null) {
                ErrorHandler.logError("RBL service not found!");
                return;
            } else {
                List<BluetoothGattCharacteristic> characteristics = rblService.getCharacteristics();
                BluetoothGattCharacteristic rxCharc = rblService.getCharacteristic(RBL_DEVICE_RX_UUID);

                if (rxCharc == null) {
                    ErrorHandler.logError("RBL RX Characteristic not found!");
                } else {
                    CarmaBluetoothConnection.this.enableNotification(gatt, true, rxCharc);
                    CarmaBluetoothConnection.this.txCharc = rblService.getCharacteristic(RBL_DEVICE_TX_UUID);

                    if (CarmaBluetoothConnection.this.txCharc == null) {
                        ErrorHandler.logError("RBL TX Characteristic not found!");
                    } else {
                        // The listener learns of the device only after RX notifications were
                        // requested and TX was found.
                        if (carmaBluetoothDataListener != null) {
                            carmaBluetoothDataListener.onDeviceCharacteristicFound(CarmaBluetoothConnection.this, characteristics);
                        }
                    }
                }
            }
        }
    };

    public CarmaBluetoothConnection(Context context, BluetoothDevice device, BluetoothService bluetoothService, CarmaBluetoothDataListener carmaBluetoothDataListener) {
        gatt = device.connectGatt(context, false, gattCallback);
        this.bluetoothService = bluetoothService;
        this.carmaBluetoothDataListener = carmaBluetoothDataListener;
    }

    /**
     * Returns true only when notifications were changed locally and the descriptor write was
     * started; its completion arrives later in onDescriptorWrite.
     */
    public boolean enableNotification(BluetoothGatt gatt, boolean isEnable, BluetoothGattCharacteristic characteristic) {
        boolean descriptorWritten = false;
        if (gatt == null) {
            return false;
        }
        if (gatt.setCharacteristicNotification(characteristic, isEnable) == true) {
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CCC);
            if (clientConfig != null) {
                if (isEnable) {
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                descriptorWritten = gatt.writeDescriptor(clientConfig);
            }
        }
        return descriptorWritten;
    }

    private void onByteReceived(byte value) {
        if ((protocolOffset == 0 && value == 'C') ||
                (protocolOffset == 1 && value == 'A') ||
                (protocolOffset == 2 && value == 'R') ||
                (protocolOffset == 3 && value == 'M') ||
                (protocolOffset == 4 && value == 'A') ||
                (protocolOffset == 5 && value == 0) ||
                (protocolOffset == 6 && value == 1)) {
            protocolOffset++;
        } else if (protocolOffset == 7) {
            code = value;
            protocolOffset++;
        } else if (protocolOffset == 8) {
            len = value;
            // The length byte is read as unsigned, so 0xC8 gives a payload of 200 bytes.
            byteArrayOutputStream = new ByteArrayOutputStream(len & 0xFF);
            protocolOffset++;
        } else if (protocolOffset == 9) {
            byteArrayOutputStream.write(value);
        } else if (value == 'C') {
            ErrorHandler.logError("PROTOCOL ERROR! Back to offset 1");
            protocolOffset = 1;
        } else {
            ErrorHandler.logError("PROTOCOL ERROR! Back to offset 0");
            protocolOffset = 0;
        }

        // With len 0, an empty payload is delivered as soon as the length byte arrives. With len
        // 3, the third payload byte triggers delivery and the reset to 0.
        if (protocolOffset == 9) {
            if (byteArrayOutputStream.size() == (len & 0xFF)) {
                carmaBluetoothDataListener.protocolDidReceiveData(this, code, byteArrayOutputStream.toByteArray());
                protocolOffset = 0;
            }
        }
    }

    private void onDataReceived(int[] data) {
        // Stops before the last element, the spare slot that onCharacteristicChanged leaves.
        for (int i = 0; i < data.length - 1; i++) {
            onByteReceived((byte) (data[i] & 0xFF));
        }
    }

    /**
     * Sends the head of the queue, or only marks the link idle when nothing may go. After a
     * successful write, canWrite stays false until the next completion or notification calls this
     * again. If setValue or writeCharacteristic fails, the packet stays at the head with canWrite
     * true, so the next writeAtomicValue call retries it.
     */
    private void onBluetoothWriteReady() {
        if (txCharc != null) {
            synchronized (pendingData) {
                if (pendingData.isEmpty()) {
                    canWrite = true;
                } else {
                    if (waitingForAck && pendingData.get(0).getChunk() == 0) {
                        // A new message is held while an answer is pending; setting canWrite lets
                        // onCharacteristicChanged release it. The rest of a message goes on.
                        canWrite = true;
                    } else {
                        BluetoothPacket packet = pendingData.get(0);
                        canWrite = true;
                        if (txCharc.setValue(packet.getBuffer())) {
                            if (gatt.writeCharacteristic(txCharc)) {
                                pendingData.remove(0);
                                waitingForAck = true;
                                canWrite = false;
                            } else {
                                ErrorHandler.logError("onCharacteristicWrite: writeCharacteristic failed: " + packet.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes at once only when the link is idle, the queue is empty, and the packet is not a first
     * chunk sent while an answer is awaited. Otherwise it queues the packet. txCharc is non-null
     * whenever canWrite is true, because canWrite is first set only inside onBluetoothWriteReady
     * after its txCharc check.
     */
    private void writeAtomicValue(BluetoothPacket buffer) {
        synchronized (pendingData) {
            if (canWrite && (!waitingForAck || buffer.getChunk() != 0) && pendingData.isEmpty()) {
                canWrite = false;

                if (txCharc.setValue(buffer.getBuffer())) {
                    if (gatt.writeCharacteristic(txCharc)) {
                        waitingForAck = true;
                    } else {
                        pendingData.add(buffer);
                        canWrite = true;
                    }
                } else {
                    ErrorHandler.logError("Error: setValue! Data queued: " + buffer.toString());
                    pendingData.add(buffer);
                    canWrite = true;
                }
            } else {
                // The packet is queued behind others; if the link was idle, canWrite is cleared
                // before the drain so that onBluetoothWriteReady decides afresh and sends the head
                // in order.
                pendingData.add(buffer);
                if (canWrite) {
                    canWrite = false;
                    onBluetoothWriteReady();
                }
            }
        }
    }

    /**
     * Chunks are numbered from 0, and chunk 0 marks the start of a message. A 25-byte frame
     * becomes chunk 0 with 20 bytes and chunk 1 with 5 bytes; empty data queues nothing.
     */
    public void writeValue(byte[] data, String id) {
        int offset = 0;
        int toWrite = data.length;
        int chunk = 0;

        while (toWrite > 0) {
            int chunkLength;

            if (toWrite <= 20) {
                chunkLength = toWrite;
            } else {
                chunkLength = 20;
            }

            final byte[] thisData = Arrays.copyOfRange(data, offset, offset + chunkLength);
            writeAtomicValue(new BluetoothPacket(thisData, id, chunk++));
            toWrite -= chunkLength;
            offset += chunkLength;
        }
    }

    private void send(byte code, byte[] data, String id) {
        // Uses the same header that onByteReceived expects. The length travels as one byte holding
        // its low eight bits, so a 16-byte token gives a 25-byte frame.
        byte[] header = new byte[]{'C', 'A', 'R', 'M', 'A', 0, 1, code, (byte) data.length};
        byte[] frame = new byte[header.length + data.length];
        System.arraycopy(header, 0, frame, 0, header.length);
        System.arraycopy(data, 0, frame, header.length, data.length);
        writeValue(frame, id);
    }

    /**
     * Dropping gatt makes later calls do nothing.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();

            carmaBluetoothDataListener = null;
            bluetoothService = null;
            gatt = null;
        }
    }

    public void unlockVehicle(byte[] token) {
        Log.v(TAG, "RBLProtocol: unlockVehicle");
        // The second argument is the command code byte placed in the frame header.
        send((byte) 0x31, token, "unlockVehicle");
    }

    public void lockVehicle(byte[] token) {
        Log.v(TAG, "RBLProtocol: lockVehicle");
        send((byte) 0x32, token, "lockVehicle");
    }
}
