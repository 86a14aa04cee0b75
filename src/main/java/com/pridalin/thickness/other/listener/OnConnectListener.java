/*
 * Callback for a Bluetooth connection attempt that reports its start, its success or its failure.
 */
package com.pridalin.thickness.other.listener;

/**
 * 蓝牙连接回调
 */
public interface OnConnectListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
