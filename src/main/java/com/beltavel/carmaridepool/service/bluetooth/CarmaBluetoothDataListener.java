/*
 * Callbacks a BLE connection uses to report that characteristics were found, that protocol data
 * arrived, and that it disconnected.
 */
package com.beltavel.carmaridepool.service.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

public interface CarmaBluetoothDataListener {

	void onDeviceCharacteristicFound(CarmaBluetoothConnection carmaBluetoothConnection, List<BluetoothGattCharacteristic> characteristicServices);

	void protocolDidReceiveData(CarmaBluetoothConnection carmaBluetoothConnection, byte requestType, byte[] data);

	void onDisconnected(CarmaBluetoothConnection carmaBluetoothConnection);

}
