/* Stand-in for com.clj.fastble.BleManager (FastBle, not served by any registry): own code written from this app's
   callers, on android.bluetooth. LE scan with a timeout, connect by MAC with timeout and reconnects, service
   discovery, notify, MTU and split writes. One link per MAC; GATT operations of a link run one at a time; every
   callback is delivered on the main thread. */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Application mContext;
    private Handler mHandler;
    private boolean mLog;
    private int mReConnectCount;
    private long mReConnectInterval;
    private int mSplitWriteNum = 20;
    private long mConnectOverTime = 10000;
    private long mOperateTimeout = 5000;

    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState mScanState = BleScanState.STATE_IDLE;
    private BluetoothLeScanner mScanner;
    private ScanCallback mLeCallback;
    private BleScanCallback mScanCallback;
    private List<BleDevice> mScanResults;
    private final Runnable mScanTimeout = this::finishScan;

    /** Written on the main thread, read also by writers on other threads (isConnected). */
    private final Map<String, BleBluetooth> mBleMap = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        mContext = app;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public BleManager enableLog(boolean enable) {
        mLog = enable;
        return this;
    }

    /** count further attempts after a failed connect, each intervalMs after the failure. */
    public BleManager setReConnectCount(int count, long intervalMs) {
        mReConnectCount = count;
        mReConnectInterval = intervalMs;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        mSplitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long timeMs) {
        mConnectOverTime = timeMs;
        return this;
    }

    public BleManager setOperateTimeout(long timeMs) {
        mOperateTimeout = timeMs;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    public BleScanState getScanSate() {
        return mScanState;
    }

    public boolean isConnected(BleDevice device) {
        BleBluetooth link = device == null ? null : mBleMap.get(device.getMac());
        return link != null && link.mConnected;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private void log(String msg) {
        if (mLog) {
            Log.d("FastBle", msg);
        }
    }

    /** Runs r now when on the main thread, else posts it there. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /************************
     *    扫描
     *************************/

    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || mScanState == BleScanState.STATE_SCANNING) {
            // The scan never ran: it is reported as started and ended at once.
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<>());
            return;
        }
        mScanner = scanner;
        mScanCallback = callback;
        mScanResults = new ArrayList<>();
        mScanState = BleScanState.STATE_SCANNING;
        mLeCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onMain(() -> {
                    if (mLeCallback != this) {
                        return;
                    }
                    BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                            result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                    boolean known = false;
                    for (BleDevice d : mScanResults) {
                        known |= d.getMac().equals(device.getMac());
                    }
                    if (!known) {
                        mScanResults.add(device);
                    }
                    mScanCallback.onScanning(device);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed " + errorCode);
                onMain(() -> {
                    if (mLeCallback == this) {
                        finishScan();
                    }
                });
            }
        };
        log("scan start");
        // Before startScan: results may arrive inside it.
        callback.onScanStarted(true);
        // Only the rule's timeout is read in this stub. FastBle's scan also filters results by the
        // rule's device names, MAC and service UUIDs.
        if (mScanRule.getScanTimeOut() > 0) {
            mHandler.postDelayed(mScanTimeout, mScanRule.getScanTimeOut());
        }
        scanner.startScan(mLeCallback);
    }

    public void cancelScan() {
        if (mLeCallback != null) {
            finishScan();
        }
    }

    private void finishScan() {
        mHandler.removeCallbacks(mScanTimeout);
        ScanCallback leCallback = mLeCallback;
        mLeCallback = null;
        mScanState = BleScanState.STATE_IDLE;
        try {
            mScanner.stopScan(leCallback);
        } catch (RuntimeException e) {
            // Bluetooth was switched off meanwhile: the scan has ended anyway.
            log("stopScan " + e);
        }
        log("scan finished");
        mScanCallback.onScanFinished(mScanResults);
    }

    /************************
     *    连接
     *************************/

    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = adapter();
        BleDevice device = adapter == null ? null : new BleDevice(adapter.getRemoteDevice(mac), 0, null);
        BleBluetooth old = mBleMap.remove(mac);
        if (old != null) {
            old.end(0, false);
        }
        if (adapter == null || !adapter.isEnabled()) {
            callback.onConnectFail(device, new BleException("Bluetooth not enabled"));
            return;
        }
        BleBluetooth link = new BleBluetooth(device, callback);
        mBleMap.put(mac, link);
        callback.onStartConnect();
        link.connect();
    }

    public void disconnectAllDevice() {
        for (BleBluetooth link : new ArrayList<>(mBleMap.values())) {
            link.mActive = true;
            link.end(0, true);
        }
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        onMain(() -> {
            BleBluetooth link = connected(device);
            if (link == null) {
                callback.onNotifyFailure(new BleException("Device not connected"));
            } else {
                link.submit(() -> link.startNotify(serviceUuid, characteristicUuid, callback));
            }
        });
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        onMain(() -> {
            BleBluetooth link = connected(device);
            if (link == null) {
                callback.onSetMTUFailure(new BleException("Device not connected"));
            } else {
                link.submit(() -> link.startMtu(mtu, callback));
            }
        });
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data,
                      BleWriteCallback callback) {
        onMain(() -> {
            BleBluetooth link = connected(device);
            if (link == null) {
                callback.onWriteFailure(new BleException("Device not connected"));
            } else {
                link.submit(() -> link.startWrite(serviceUuid, characteristicUuid, data, callback));
            }
        });
    }

    private BleBluetooth connected(BleDevice device) {
        return isConnected(device) ? mBleMap.get(device.getMac()) : null;
    }

    /**
     * One GATT client for one MAC: connect attempts, then the connected link and its queued operations.
     * Callbacks for a GATT object that is no longer current (an earlier attempt, a closed link) are dropped.
     */
    private final class BleBluetooth extends BluetoothGattCallback {

        final BleDevice mDevice;
        final BleGattCallback mCallback;
        BluetoothGatt mGatt;
        int mRetry;
        volatile boolean mConnected;
        boolean mClosed;
        boolean mActive;

        final Runnable mConnectTimeout = () -> connectFail(new BleException("Connect timeout"));
        final Runnable mReconnect = this::connect;

        /** Operations waiting for the running one (mBusy) to finish. */
        final ArrayDeque<Runnable> mQueue = new ArrayDeque<>();
        boolean mBusy;
        final Runnable mOperateTimeoutTask = () -> fail(new BleException("Operation timeout"));
        final Map<UUID, BleNotifyCallback> mNotifyMap = new HashMap<>();
        BleNotifyCallback mNotifyPending;
        BleMtuChangedCallback mMtuPending;
        BleWriteCallback mWritePending;
        BluetoothGattCharacteristic mWriteCh;
        List<byte[]> mPackets;
        int mPacketIndex;

        BleBluetooth(BleDevice device, BleGattCallback callback) {
            mDevice = device;
            mCallback = callback;
        }

        void connect() {
            log("connect " + mDevice.getMac() + " attempt " + (mRetry + 1));
            mHandler.postDelayed(mConnectTimeout, mConnectOverTime);
            BluetoothDevice device = mDevice.getDevice();
            mGatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.connectGatt(mContext, false, this, BluetoothDevice.TRANSPORT_LE)
                    : device.connectGatt(mContext, false, this);
            if (mGatt == null) {
                connectFail(new BleException("connectGatt failed"));
            }
        }

        /** Drops the current GATT client; its late callbacks no longer match mGatt. */
        private BluetoothGatt release() {
            BluetoothGatt gatt = mGatt;
            mGatt = null;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            return gatt;
        }

        void connectFail(BleException e) {
            log("connect fail " + mDevice.getMac() + ": " + e.getDescription());
            mHandler.removeCallbacks(mConnectTimeout);
            release();
            if (mRetry++ < mReConnectCount) {
                mHandler.postDelayed(mReconnect, mReConnectInterval);
                return;
            }
            mClosed = true;
            mBleMap.remove(mDevice.getMac(), this);
            mCallback.onConnectFail(mDevice, e);
        }

        /** Ends the link (or attempt); report says whether onDisConnected is called. */
        void end(int status, boolean report) {
            if (mClosed) {
                return;
            }
            mClosed = true;
            mConnected = false;
            mHandler.removeCallbacks(mConnectTimeout);
            mHandler.removeCallbacks(mReconnect);
            mQueue.clear();
            fail(new BleException("Disconnected"));
            BluetoothGatt gatt = release();
            mBleMap.remove(mDevice.getMac(), this);
            log("disconnected " + mDevice.getMac() + " active " + mActive);
            if (report) {
                mCallback.onDisConnected(mActive, mDevice, gatt, status);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            onMain(() -> {
                if (mClosed || gatt != mGatt) {
                    return;
                }
                log("state " + newState + " status " + status);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!mConnected && !gatt.discoverServices()) {
                        connectFail(new BleException("discoverServices failed"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (mConnected) {
                        end(status, true);
                    } else {
                        connectFail(new BleException("Gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            onMain(() -> {
                if (mClosed || gatt != mGatt || mConnected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectFail(new BleException("Service discovery status " + status));
                    return;
                }
                mHandler.removeCallbacks(mConnectTimeout);
                mConnected = true;
                log("connected " + mDevice.getMac());
                mCallback.onConnectSuccess(mDevice, gatt, status);
            });
        }

        /************************
         *    操作队列
         *************************/

        void submit(Runnable operation) {
            mQueue.add(operation);
            if (!mBusy) {
                next();
            }
        }

        /** Ends the running operation (if any) and starts the next one. */
        private void next() {
            mHandler.removeCallbacks(mOperateTimeoutTask);
            mBusy = !mQueue.isEmpty();
            if (mBusy) {
                mHandler.postDelayed(mOperateTimeoutTask, mOperateTimeout);
                mQueue.poll().run();
            }
        }

        /** Reports the running operation as failed, then moves on. */
        private void fail(BleException e) {
            BleNotifyCallback notify = mNotifyPending;
            BleMtuChangedCallback mtu = mMtuPending;
            BleWriteCallback write = mWritePending;
            mNotifyPending = null;
            mMtuPending = null;
            mWritePending = null;
            if (notify != null) {
                notify.onNotifyFailure(e);
            } else if (mtu != null) {
                mtu.onSetMTUFailure(e);
            } else if (write != null) {
                write.onWriteFailure(e);
            }
            next();
        }

        private BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = mGatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        void startNotify(String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
            mNotifyPending = callback;
            BluetoothGattCharacteristic ch = find(serviceUuid, characteristicUuid);
            if (ch == null || !mGatt.setCharacteristicNotification(ch, true)) {
                fail(new BleException(ch == null ? "Characteristic not found" : "setCharacteristicNotification failed"));
                return;
            }
            mNotifyMap.put(ch.getUuid(), callback);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CCC_DESCRIPTOR);
            if (descriptor == null) {
                mNotifyPending = null;
                callback.onNotifySuccess();
                next();
                return;
            }
            byte[] value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            boolean started = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? mGatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
                    : descriptor.setValue(value) && mGatt.writeDescriptor(descriptor);
            if (!started) {
                fail(new BleException("writeDescriptor failed"));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            onMain(() -> {
                BleNotifyCallback callback = mNotifyPending;
                if (gatt != mGatt || callback == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException("Descriptor write status " + status));
                    return;
                }
                mNotifyPending = null;
                callback.onNotifySuccess();
                next();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
            onMain(() -> {
                BleNotifyCallback callback = mNotifyMap.get(ch.getUuid());
                if (gatt == mGatt && callback != null) {
                    callback.onCharacteristicChanged(value);
                }
            });
        }

        /** Before Android 13 the value comes only through the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            onCharacteristicChanged(gatt, ch, ch.getValue());
        }

        void startMtu(int mtu, BleMtuChangedCallback callback) {
            mMtuPending = callback;
            if (!mGatt.requestMtu(mtu)) {
                fail(new BleException("requestMtu failed"));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            onMain(() -> {
                BleMtuChangedCallback callback = mMtuPending;
                if (gatt != mGatt || callback == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException("MTU status " + status));
                    return;
                }
                mMtuPending = null;
                callback.onMtuChanged(mtu);
                next();
            });
        }

        void startWrite(String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
            mWritePending = callback;
            mWriteCh = find(serviceUuid, characteristicUuid);
            if (mWriteCh == null) {
                fail(new BleException("Characteristic not found"));
                return;
            }
            mPackets = new ArrayList<>();
            int offset = 0;
            do {
                int end = Math.min(data.length, offset + mSplitWriteNum);
                byte[] packet = new byte[end - offset];
                System.arraycopy(data, offset, packet, 0, packet.length);
                mPackets.add(packet);
                offset = end;
            } while (offset < data.length);
            mPacketIndex = 0;
            writePacket();
        }

        private void writePacket() {
            byte[] packet = mPackets.get(mPacketIndex);
            boolean started = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? mGatt.writeCharacteristic(mWriteCh, packet, mWriteCh.getWriteType()) == BluetoothStatusCodes.SUCCESS
                    : mWriteCh.setValue(packet) && mGatt.writeCharacteristic(mWriteCh);
            if (!started) {
                fail(new BleException("writeCharacteristic failed"));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            onMain(() -> {
                BleWriteCallback callback = mWritePending;
                if (gatt != mGatt || callback == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException("Write status " + status));
                    return;
                }
                byte[] packet = mPackets.get(mPacketIndex++);
                if (mPacketIndex == mPackets.size()) {
                    mWritePending = null;
                    callback.onWriteSuccess(mPacketIndex, mPackets.size(), packet);
                    next();
                    return;
                }
                callback.onWriteSuccess(mPacketIndex, mPackets.size(), packet);
                // Each packet gets its own timeout.
                mHandler.removeCallbacks(mOperateTimeoutTask);
                mHandler.postDelayed(mOperateTimeoutTask, mOperateTimeout);
                writePacket();
            });
        }
    }
}
