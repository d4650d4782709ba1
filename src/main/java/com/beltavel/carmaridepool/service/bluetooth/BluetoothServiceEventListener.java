package com.beltavel.carmaridepool.service.bluetooth;

import android.os.ParcelUuid;

/**
 * Receives the devices found during a bluetooth LE scan.
 */
public interface BluetoothServiceEventListener {
    /**
     * Called for every scan result, so one device may arrive repeatedly; id is its address.
     */
    void onDeviceFound(String id, String name, int rssi, int bondState, byte[] scanRecord, ParcelUuid[] uuids);
}
