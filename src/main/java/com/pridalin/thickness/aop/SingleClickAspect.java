/*
 * Around advice that drops a repeated call of a @SingleClick method when the same method and the
 * same View arguments arrive again within the annotation's interval, returning null instead of
 * running it. The last key and time are fields of the one aspect instance, shared by every advised
 * method, so only the most recent accepted click is remembered.
 */
package com.pridalin.thickness.aop;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import timber.log.Timber;

/**
 *    desc   : 防重复点击切面
 */
@Aspect
public class SingleClickAspect {

    /** 上次点击的方法和 View */
    private String mLastTag;
    private long mLastTime;

    @Around("execution(@com.pridalin.thickness.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        StringBuilder builder = new StringBuilder(joinPoint.getSignature().toLongString());
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                // identityHashCode tells View instances apart; with no View argument the key is
                // only the method signature.
                builder.append('@').append(System.identityHashCode(arg));
            }
        }
        String tag = builder.toString();
        long now = SystemClock.uptimeMillis();
        // Example with the default 1000: a click at 0 runs, one at 500 is dropped, one at 1000
        // runs.
        if (tag.equals(mLastTag) && now >= mLastTime && now - mLastTime < singleClick.value()) {
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            // A dropped click leaves mLastTime alone, so the window is counted from the last click
            // that ran.
            return null;
        }
        mLastTag = tag;
        mLastTime = now;
        return joinPoint.proceed();
    }
}
