/*
 * Installs itself as the default uncaught-exception handler and keeps the previous handler. On a
 * crash it stores the crash time, then opens a crash screen in debug builds, or a restart screen
 * in other builds if the last crash was at least five minutes earlier. It then passes the
 * throwable to the previous handler unless that handler's class is under com.android.internal.os,
 * and ends the process.
 */
package com.pridalin.thickness.other;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pridalin.thickness.ui.activity.CrashActivity;
import com.pridalin.thickness.ui.activity.RestartActivity;

/**
 * desc   : 未捕获异常交给Activity处理
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String KEY_CRASH_TIME = "key_crash_time";
    private static final String CRASH_FILE_NAME = "crash_file";

    private final Application mApplication;
    private final Thread.UncaughtExceptionHandler mNextHandler;

    public static void register(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
    }

    private CrashHandler(Application application) {
        mApplication = application;
        mNextHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Refuses to wrap a handler whose class name matches this one, which would make a
        // CrashHandler chain to a CrashHandler.
        if (getClass().getName().equals(mNextHandler.getClass().getName())) {
            throw new IllegalStateException("are you ok?");
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        SharedPreferences preferences = mApplication.getSharedPreferences(CRASH_FILE_NAME, Context.MODE_PRIVATE);
        long currentCrashTime = System.currentTimeMillis();
        long lastCrashTime = preferences.getLong(KEY_CRASH_TIME, 0);
        // commit writes synchronously, so the timestamp is stored before the process is killed
        // below.
        preferences.edit().putLong(KEY_CRASH_TIME, currentCrashTime).commit();

        // 如果两次的奔溃的发生间隔大于 5 分钟才允许重启，放置无限制重启
        boolean isAllowRestart = currentCrashTime - lastCrashTime >= 5 * 60 * 1000;

        if (AppConfig.isDebug()) {
            CrashActivity.start(mApplication, throwable);
        } else if (isAllowRestart) {
            RestartActivity.start(mApplication);
        }

        if (mNextHandler != null && !mNextHandler.getClass().getName().startsWith("com.android.internal.os")) {
            mNextHandler.uncaughtException(thread, throwable);
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        // Exits with status 10 if killProcess has not already ended the process.
        System.exit(10);
    }
}
