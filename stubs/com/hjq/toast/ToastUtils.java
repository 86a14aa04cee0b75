/* Stand-in for com.hjq.toast.ToastUtils (com.github.getActivity Toast, not served by any registry):
   own code written from this app's callers. Shows real android.widget.Toast on the main thread. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    /** 调试模式下未初始化就显示会抛异常，否则静默忽略 */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        // If the id names no resource, getText throws here; the real library catches that and
        // shows the number itself as the text instead.
        if (checkInit()) {
            show(sApplication.getText(id));
        }
    }

    public static void show(CharSequence text) {
        if (!checkInit() || TextUtils.isEmpty(text) || (sInterceptor != null && sInterceptor.intercept(text))) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    private static boolean checkInit() {
        if (sApplication == null && sDebugMode) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        return sApplication != null;
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        // 长文本显示久一些
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        sToast = Toast.makeText(sApplication, text, duration);
        if (sStyle != null) {
            TextView view = sStyle.createView(sApplication);
            view.setText(text);
            sToast.setView(view);
            sToast.setGravity(sStyle.getGravity(), 0, 0);
        }
        sToast.show();
    }
}
