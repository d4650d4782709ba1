/*
 * Callback that receives the BluetoothService once it becomes available.
 */
package com.beltavel.carmaridepool.service.bluetooth;

public interface OnBluetoothServiceClientAvailable {
	void onBluetoothServiceClientAvailable(BluetoothService bluetoothService);
}
