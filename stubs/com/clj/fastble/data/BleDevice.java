/* Stand-in for com.clj.fastble.data.BleDevice (FastBle, not served by any registry): own code written from this app's callers.
   A scanned or connected device with its last RSSI and raw advertisement. */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        return mDevice.getName();
    }

    public String getMac() {
        return mDevice.getAddress();
    }

    public int getRssi() {
        return mRssi;
    }

    /** The raw advertisement bytes, null when the result carried none. */
    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
