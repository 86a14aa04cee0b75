/* Plain stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly SDK). The real SDK uploads to its
   public server; a crash-report service is not rebuilt, so this sends nothing anywhere. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private CrashReport() {}

    public static void initCrashReport(Context context, String appId, boolean debug) {}
}
