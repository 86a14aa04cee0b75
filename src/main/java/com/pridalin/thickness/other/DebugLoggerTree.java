/*
 * Timber debug tree that tags each log line as "(File.java:line)", cutting the tag to 23
 * characters only before Android O.
 */
package com.pridalin.thickness.other;

import android.os.Build;

import timber.log.Timber;

/**
 * desc   : Log 日志记录处理树
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    private static final int MAX_TAG_LENGTH = 23;

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        String tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        if (tag.length() <= MAX_TAG_LENGTH || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tag;
        }
        return tag.substring(0, MAX_TAG_LENGTH);
    }
}
