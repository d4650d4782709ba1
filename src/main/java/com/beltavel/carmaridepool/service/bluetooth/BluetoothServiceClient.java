package com.beltavel.carmaridepool.service.bluetooth;

import com.beltavel.carmaridepool.ioc.AppModule;

/**
 * When the client connects, hands the listener to the AppModule so it can be given
 * access to the carma bluetooth service.
 */
public class BluetoothServiceClient {
    /**
     * Only forwards the listener to AppModule; this class keeps no state.
     */
    public void onConnected(OnBluetoothServiceClientAvailable listener) {
        AppModule.onBluetoothConnected(listener);
    }
}
