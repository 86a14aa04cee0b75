/*
 * Callback that receives the single boolean result of a permission or switch check.
 */
package com.pridalin.thickness.other.listener;

/**
 * 权限/开关检测结果
 */
public interface OnCheckListener {
    void onCheck(boolean result);
}
