/*
 * Detects two calls within 1500 ms using one static timestamp that all callers share.
 */
package com.pridalin.thickness.other;

import android.os.SystemClock;

/**
 *    desc   : 双击判断工具类
 */
public final class DoubleClickHelper {

    private static final long TIME_INTERVAL = 1500;

    private static long sLastTime = Long.MIN_VALUE / 2;

    /** 距上次调用不足 1500 毫秒时返回 true（并重新计时） */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // Example: calls at 1000 and 2200 ms differ by 1200, so the second returns true and
        // resets; a third call at 2500 is compared with the far-past sentinel and returns false.
        if (now >= sLastTime && now - sLastTime < TIME_INTERVAL) {
            sLastTime = Long.MIN_VALUE / 2;
            return true;
        }
        sLastTime = now;
        return false;
    }
}
