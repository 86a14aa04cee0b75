/*
 * Around advice for methods annotated with @Log: it runs the method, measures the elapsed time
 * with System.nanoTime, and logs the declaring class's simple name, the method name and the whole
 * milliseconds through Timber under the annotation's tag.
 */
package com.pridalin.thickness.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 *    desc   : 方法耗时日志切面
 */
@Aspect
public class LogAspect {

    @Around("execution(@com.pridalin.thickness.aop.Log * *(..)) && @annotation(log)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Log log) throws Throwable {
        long startNanos = System.nanoTime();
        // If the method throws, the exception propagates and no timing line is logged.
        Object result = joinPoint.proceed();
        // Truncates toward zero, so a call taking 1.9 ms logs as 0ms.
        long costMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        Timber.tag(log.value()).d("%s.%s() [%dms]", joinPoint.getSignature().getDeclaringType().getSimpleName(),
                joinPoint.getSignature().getName(), costMillis);
        return result;
    }
}
