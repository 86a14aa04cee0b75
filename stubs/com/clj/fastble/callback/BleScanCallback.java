/* Stand-in for com.clj.fastble.callback.BleScanCallback (FastBle, not served by any registry): own code written from this app's callers.
   Called on the main thread. */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Once per scan result, repeats included. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
