/*
 * Around advice for @Permissions methods: it picks an activity, asks XXPermissions for every
 * listed permission, and calls the method from the grant callback only when all of them were
 * granted. The advised method therefore runs inside onGranted rather than directly on the caller's
 * stack, and this advice itself returns nothing.
 */
package com.pridalin.thickness.aop;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.pridalin.thickness.manager.ActivityManager;
import com.pridalin.thickness.other.PermissionCallback;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.List;

import timber.log.Timber;

/**
 *    desc   : 权限申请切面：全部授予后才执行方法，被拒绝时由 PermissionCallback 提示
 */
@Aspect
public class PermissionsAspect {

    @Around("execution(@com.pridalin.thickness.aop.Permissions * *(..)) && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        // 优先用参数里的 Activity，否则用栈顶的
        Activity activity = null;
        // The first Activity argument wins; any later ones are ignored.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }
        if (activity == null) {
            // Falls back to the top activity from ActivityManager, which can still be null.
            activity = ActivityManager.getInstance().getTopActivity();
        }
        // A missing, finishing or destroyed activity cannot host the request, so the method is
        // skipped and only an error is logged.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return;
        }
        XXPermissions request = XXPermissions.with(activity);
        for (String permission : permissions.value()) {
            request.permission(permission);
        }
        request.request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant never runs the method; denial is handled by PermissionCallback,
                // whose other methods are not overridden here.
                if (!all) {
                    return;
                }
                // proceed declares Throwable, which onGranted cannot rethrow; unchecked exceptions
                // and errors pass through unchanged, and checked ones are wrapped in
                // RuntimeException.
                try {
                    joinPoint.proceed();
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }
        });
    }
}
