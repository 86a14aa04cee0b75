/*
 * Callback for a Bluetooth scan that reports its start, each device found as a DeviceInfo, and the
 * final list.
 */
package com.pridalin.thickness.other.listener;

import com.pridalin.thickness.db.dao.DeviceInfo;

import java.util.List;

/**
 * 蓝牙扫描回调
 */
public interface OnScanListener {
    void onStart();

    void onScan(DeviceInfo device);

    void onEnd(List<DeviceInfo> list);
}
