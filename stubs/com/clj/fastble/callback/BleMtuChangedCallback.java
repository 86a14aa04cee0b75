/* Stand-in for com.clj.fastble.callback.BleMtuChangedCallback (FastBle, not served by any registry): own code written from this app's callers.
   Called on the main thread. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
