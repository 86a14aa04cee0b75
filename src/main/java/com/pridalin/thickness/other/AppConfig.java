/*
 * Reads the debuggable flag from the running app's manifest info on every call, so debug mode and
 * logging both follow the build rather than a stored constant.
 */
package com.pridalin.thickness.other;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;

/**
 *    desc   : App 配置（调试状态取自清单的 debuggable，每次调用时读取）
 */
public final class AppConfig {

    /** 崩溃上报的 AppId：不接入上报服务，留空 */
    private static final String BUGLY_ID = "";

    public static boolean isDebug() {
        // The bit test is non-zero only when FLAG_DEBUGGABLE is set.
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnable() {
        return isDebug();
    }

    public static String getBuglyId() {
        return BUGLY_ID;
    }
}
