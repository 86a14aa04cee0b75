/* Stand-in for com.clj.fastble.exception.BleException (FastBle, not served by any registry): own code written from this app's callers.
   Says why a connect or a GATT operation failed. */
package com.clj.fastble.exception;

public class BleException {

    private final String mDescription;

    public BleException(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "BleException: " + mDescription;
    }
}
