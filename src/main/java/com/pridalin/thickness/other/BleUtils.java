/*
 * Scans for Bluetooth LE devices whose names start with "LS", "62" or "CT", connects to one
 * through the FastBle BleManager and turns its notifications into measurement events. On connect
 * success it tries three service and characteristic UUID sets in order and keeps the first service
 * the device exposes. It then stores mBleDevice, enables notifications after a delay, sets the MTU
 * and requests device info, and starts a 60-second heartbeat. mBleDevice and the three UUID fields
 * are shared state: connect writes them, openNotify and writeData read them, and onDisConnected
 * clears the device, so writes only work between a successful connect and the next disconnect.
 */
package com.pridalin.thickness.other;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.hjq.toast.ToastUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.other.bean.MeasureData;
import com.pridalin.thickness.other.listener.OnConnectListener;
import com.pridalin.thickness.other.listener.OnScanListener;
import com.pridalin.thickness.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BleUtils {

    /**
     * Created on the first getInstance call; every caller then shares this one instance and its
     * connection state.
     */
    private static BleUtils instance;

    private BleUtils() {
    }

    public static BleUtils getInstance() {

        if (instance == null) {
            instance = new BleUtils();
        }
        return instance;
    }

    /**
     * Filled during a scan, cleared when each startScan begins, and handed to onEnd as this same
     * list object, so the next startScan empties it for anyone still holding it.
     */
    private List<DeviceInfo> mScanDeviceList = new ArrayList<>();

    /**
     * Set true in onScanStarted and false in onScanFinished or stopScan.
     */
    private boolean mIsScanIng;

    /**
     * Null until the first connect success picks one of the three UUID sets; read later by
     * openNotify and writeData.
     */
    public String SERVICE_UUID;
    public String NOTIFY_UUID;
    public String WRITE_UUID;

    //连接设备信息
    BleDevice mBleDevice;

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    //当前设备是否已经连接
    public boolean isConnected() {
        // mBleDevice is only assigned after the service and characteristic check passes and is
        // cleared on disconnect, so a half-set-up link counts as not connected.
        return mBleDevice != null && BleManager.getInstance().isConnected(mBleDevice);
    }

    //是否正在搜索
    public boolean isScanIng() {
        // True if either this class's own flag or the manager's scan state says a scan is running.
        return mIsScanIng || BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING;
    }

    //搜索设备
    public void startScan(OnScanListener listener) {
        // Passes 0 as the scan timeout to the scan rule.
        startScan(0, listener);
    }

    public void startScan(long scanTimeOut, OnScanListener listener) {

        // Any running scan is cancelled and the list cleared first, so onEnd reports only devices
        // found in this run.
        if (isScanIng()) {
            stopScan();
        }

        mScanDeviceList.clear();

        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setScanTimeOut(scanTimeOut)
                .build();
        // The rule must be set before scan is called, because it applies to the scan that starts
        // next.
        BleManager.getInstance().initScanRule(config);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                mIsScanIng = true;
                listener.onStart();
            }

            @Override
            public void onScanning(BleDevice result) {
                // Devices rejected by parseDevice are neither reported to the listener nor stored.
                DeviceInfo info = parseDevice(result.getScanRecord(), result.getDevice(), result.getRssi());
                if (info != null) {
                    listener.onScan(info);
                    mScanDeviceList.add(info);
                    LogUtils.d("扫描结果", result.getName(), result.getMac(), result.getRssi(),
                            "bondState:" + result.getDevice().getBondState(), result.getScanRecord());
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                mIsScanIng = false;
                listener.onEnd(mScanDeviceList);
            }
        });
    }

    //停止搜索
    public void stopScan() {
        mIsScanIng = false;
        // The flag is cleared before cancelling, and any exception from cancelScan is swallowed,
        // so the call never throws.
        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
        }
    }

    //解析设备信息
    private DeviceInfo parseDevice(byte[] data, BluetoothDevice device, int rssi) {

        if (device == null) {
            return null;
        }

        String name = device.getName();

        // Unnamed devices and names without one of the three prefixes are dropped, e.g. "AB12"
        // returns null.
        if (TextUtils.isEmpty(name) || !(name.startsWith("LS") || name.startsWith("62") || name.startsWith("CT")))
            return null;

        DeviceInfo info = new DeviceInfo();
        // Strips the two-character prefix: "LS1234" is stored as "1234".
        info.setName(name.substring(2));
        info.setMac(device.getAddress());
        info.setRssi(String.valueOf(rssi));

        return info;
    }

    //连接设备
    public void connect(DeviceInfo info, OnConnectListener listener) {

        //连接前先终止扫描
        stopScan();

        BleManager.getInstance().connect(info.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.e("ble onStartConnect");
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.e("ble onConnectFail");
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e("ble onConnectSuccess");
                // Tries set 1, then 2, then 3, and keeps whichever set was last tried; set 3 uses
                // one characteristic for both notify and write.
                SERVICE_UUID = AppConstant.Config.SERVICE_UUID_1;
                NOTIFY_UUID = AppConstant.Config.NOTIFY_UUID_1;
                WRITE_UUID = AppConstant.Config.WRITE_UUID_1;

                BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID));

                if (service == null) {
                    SERVICE_UUID = AppConstant.Config.SERVICE_UUID_2;
                    NOTIFY_UUID = AppConstant.Config.NOTIFY_UUID_2;
                    WRITE_UUID = AppConstant.Config.WRITE_UUID_2;

                    service = gatt.getService(UUID.fromString(SERVICE_UUID));
                }

                if (service == null) {
                    SERVICE_UUID = AppConstant.Config.SERVICE_UUID_3;
                    NOTIFY_UUID = AppConstant.Config.NOTIFY_WRITE_UUID_3;
                    WRITE_UUID = AppConstant.Config.NOTIFY_WRITE_UUID_3;

                    service = gatt.getService(UUID.fromString(SERVICE_UUID));
                }

                // Success requires the service and both characteristics. Otherwise the link is
                // released, onFailure fires and mBleDevice is not assigned.
                if (service != null) {
                    BluetoothGattCharacteristic notify =
                            service.getCharacteristic(UUID.fromString(NOTIFY_UUID));
                    BluetoothGattCharacteristic write =
                            service.getCharacteristic(UUID.fromString(WRITE_UUID));

                    if (notify != null && write != null) {
                        // Must be assigned before openNotify and startHeartbeat, because both read
                        // mBleDevice through writeData and notify.
                        mBleDevice = bleDevice;

                        openNotify();

                        ToastUtils.show(R.string.ble_connect_success);
                        MyUtils.postEvent(AppConstant.EventType.BLE_CONNECT_CHANGE, true);

                        //开启心跳
                        startHeartbeat();

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        BleManager.getInstance().disconnectAllDevice();
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                } else {
                    BleManager.getInstance().disconnectAllDevice();
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt,
                                       int status) {
                LogUtils.e("ble onDisConnected", isActiveDisConnected);
                // Clearing the device makes isConnected false, so any later heartbeat tick or
                // writeData call returns without writing.
                mBleDevice = null;

                stopHeartbeat();

                // The toast and the connection-change event are only issued while HomeActivity is
                // in the activity stack.
                if (ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
                    ToastUtils.show(R.string.ble_has_disconnect);
                    MyUtils.postEvent(AppConstant.EventType.BLE_CONNECT_CHANGE, false);
                }
            }
        });
    }

    private void openNotify() {
        // Runs 500 ms later on the main thread; mBleDevice and the UUIDs are read when the
        // runnable runs, not when it is posted.
        ThreadUtils.getMainHandler().postDelayed(() -> BleManager.getInstance().notify(
                mBleDevice,
                SERVICE_UUID,
                NOTIFY_UUID,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        LogUtils.e("打开通知 操作成功");

                        // 设置 MTU 后读取设备信息
                        BleManager.getInstance().setMtu(mBleDevice, 64, new BleMtuChangedCallback() {

                            @Override
                            public void onSetMTUFailure(BleException exception) {
                                LogUtils.d("setMtu Failure", exception.getDescription());
                            }

                            @Override
                            public void onMtuChanged(int mtu) {
                                LogUtils.d("setMtu Changed", mtu);
                                // The device-info request is sent only after the MTU change
                                // succeeds; on MTU failure nothing is requested.
                                writeData(AppConstant.Ble.CODE_READ_DEVICE_INFO);
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtils.e("打开通知 操作失败", exception);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        LogUtils.e("收到数据", data, ConvertUtils.bytes2HexString(data));

                        // Packets that are null, shorter than 3 bytes, or arrive while the app is
                        // in the background are dropped.
                        if (data == null || !AppUtils.isAppForeground() || data.length < 3)
                            return;

                        String hexStr = ConvertUtils.bytes2HexString(data);
                        // Packets whose hex form starts with this prefix are only logged; no event
                        // or toast follows.
                        if (hexStr.startsWith("AB470000000014")) {
                            LogUtils.d("收到正常生产信息");
                        } else if (data[AppConstant.Ble.INDEX_DEVICE_EXCEPTION] == AppConstant.Ble.CODE_DEVICE_EXCEPTION) {
                            ToastUtils.show(R.string.device_connect_error);
                        } else {
                            if (checkData(data)) {
                                MeasureData bean = MyUtils.formatMeasureDataValue(data);
                                // If the formatter returns null, nothing is posted and no error
                                // toast is shown.
                                if (bean != null) {
                                    MyUtils.postEvent(AppConstant.EventType.MEASURE_DATA, bean);
                                }
                            } else {
                                ToastUtils.show(R.string.data_error);
                            }
                        }
                    }
                }), 500);
    }

    //输入1数组(十六进制)
    final void writeData(byte[] data) {

        // Returns silently when not connected, which covers heartbeat ticks after a disconnect.
        if (!isConnected()) {
            LogUtils.e("writeData", "设备未连接");
            return;
        }

        // The callbacks only log, so callers never learn whether the write succeeded.
        BleManager.getInstance().write(
                mBleDevice,
                SERVICE_UUID,
                WRITE_UUID,
                data,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.e("onWriteSuccess", justWrite);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.e("onWriteFailure", exception, data);
                    }
                });
    }

    //检查返回的数据是否正确
    final boolean checkData(byte[] data) {
        // For example, a 15-byte packet starting 0xAB 0x44 passes, while a 14-byte packet, or one
        // starting 0xAB 0x45, fails.
        return data != null && data.length >= 15
                && data[0] == (byte) 0xAB
                && data[1] == (byte) 0x44;
    }

    //断开连接
    public void disconnect() {
        try {
            // Only disconnects when the current device is connected; the resulting onDisConnected
            // callback then clears the device and stops the heartbeat.
            if (getInstance().isConnected()) {
                BleManager.getInstance().disconnectAllDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************
     *    定时发送心跳包
     *************************/
    ThreadUtils.Task heartbeatTask;

    private void startHeartbeat() {
        try {
            // Cancels any earlier timer first, so reconnecting never leaves two heartbeat tasks
            // running.
            stopHeartbeat();
            // The task repeats every 60 seconds on a single-thread pool, and heartbeatTask keeps
            // it so stopHeartbeat can cancel it.
            ThreadUtils.executeBySingleAtFixRate(heartbeatTask = new ThreadUtils.Task<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    LogUtils.d("heartbeatTask...");
                    // While in the background a tick skips the write but the task keeps being
                    // scheduled.
                    if (AppUtils.isAppForeground()) {
                        writeData(ConvertUtils.hexString2Bytes("AB2109000100014B7A"));
                    }
                    return true;
                }

                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onCancel() {
                    LogUtils.d("heartbeatTask Stop");
                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.d("heartbeatTask Fail");
                }
            }, 60 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopHeartbeat() {
        try {
            if (heartbeatTask != null) {
                ThreadUtils.cancel(heartbeatTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
