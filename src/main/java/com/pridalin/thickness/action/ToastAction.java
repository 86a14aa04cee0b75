/*
 * Gives any implementing class two default toast calls, one for a string resource id, one for
 * text.
 */
package com.pridalin.thickness.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }
}
