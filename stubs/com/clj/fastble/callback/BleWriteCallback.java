/* Stand-in for com.clj.fastble.callback.BleWriteCallback (FastBle, not served by any registry): own code written from this app's callers.
   Called on the main thread. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** Once per packet: current counts from 1 up to total. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
