package com.beltavel.carmaridepool.service.bluetooth;

/**
 * Bluetooth Packet class to contain the data that will be send and the name of the operation
 * used in debugging protocol problems
 */
public class BluetoothPacket {
    /**
     * Always one to twenty bytes, stored as given without copying; the constructor rejects
     * anything else.
     */
    byte[] buffer;
    String name;
    /**
     * Zero marks the first chunk of a message, and later chunks count up from one.
     */
    int chunk;

    public byte[] getBuffer() {
        return this.buffer;
    }

    public int getChunk() {
        return chunk;
    }

    public BluetoothPacket(byte[] buffer, String name, int chunk) {
        if (buffer == null || buffer.length == 0 || buffer.length > 20) {
            throw new RuntimeException("Invalid buffer length specified!");
        }

        this.buffer = buffer;
        this.name = name;
        this.chunk = chunk;
    }

    @Override
    public String toString() {
        return name + "[" + chunk + "]";
    }
}
