/* Stand-in for com.clj.fastble.data.BleScanState (FastBle, not served by any registry): own code written from this app's callers. */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
