/*
 * Logs the text of every toast under the tag ToastUtils, then returns false so the toast still
 * shows.
 */
package com.pridalin.thickness.other;

import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

/**
 *    desc   : Toast 拦截器：只打印日志，不拦截
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        Timber.tag("ToastUtils").i("%s", text);
        return false;
    }
}
