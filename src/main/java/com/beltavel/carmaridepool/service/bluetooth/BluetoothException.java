package com.beltavel.carmaridepool.service.bluetooth;

import com.beltavel.carmaridepool.util.CarmaException;

/**
 * Basic Exception class to handle the different kind of errors that can be returned from
 * bluetooth operations.
 */
public class BluetoothException extends CarmaException {
    /**
     * Raw error code from the Bluetooth operation, kept separately from the wrapped message.
     */
    private final int bluetoothErrorCode;

    public int getBluetoothErrorCode() {
        return this.bluetoothErrorCode;
    }

    public BluetoothException(int errorCode) {
        // The wrapped cause carries only the text "Error " followed by the code.
        super(new Exception("Error " + errorCode));

        this.bluetoothErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "BluetoothException{" +
                "bluetoothErrorCode=" + bluetoothErrorCode +
                '}';
    }
}
