/* Stand-in for com.clj.fastble.scan.BleScanRuleConfig (FastBle, not served by any registry): own code written from this app's callers. */
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private long mScanTimeOut;

    /** Milliseconds; 0 scans until cancelled. */
    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {

        private long mScanTimeOut;

        public Builder setScanTimeOut(long timeOut) {
            mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mScanTimeOut = mScanTimeOut;
            return config;
        }
    }
}
