package com.pridalin.thickness;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.pridalin.thickness.app.AppConstant.Config;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the thickness gauge, a Bluetooth device (not rebuilt): it plays the peripheral through
 * Robolectric's Bluetooth shadows. It advertises under its name with an RSSI, accepts each connection, offers
 * one of the app's three UUID sets (one notify + write characteristic with its CCC descriptor), records the MTU
 * asked and what the app writes, and sends the frames it is given as notifications.
 */
final class GaugeStandIn {

    private static final String[][] SETS = {{Config.SERVICE_UUID_1, Config.NOTIFY_UUID_1},
            {Config.SERVICE_UUID_2, Config.NOTIFY_UUID_2}, {Config.SERVICE_UUID_3, Config.NOTIFY_WRITE_UUID_3}};

    final String mac;
    final List<byte[]> written = new ArrayList<>();
    int mtu;
    /** Connections the app has opened to this gauge. */
    int links;
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic ch;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    GaugeStandIn(String name, String mac, int set) {
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(UUID.fromString(SETS[set][0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch = new BluetoothGattCharacteristic(UUID.fromString(SETS[set][1]), BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // The shadow's writeCharacteristic puts each write here.
                written.add(value);
                return super.setValue(value);
            }
        };
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Runs inside the app's connectGatt; the link comes up once that call has returned. */
    private void accept(BluetoothGatt g) {
        links++;
        gatt = g;
        app = shadowOf(g).getGattCallback();
        shadowOf(g).setGattCallback(new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            public void onMtuChanged(BluetoothGatt g, int size, int status) {
                mtu = size;
                app.onMtuChanged(g, size, status);
            }

            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
            }
        });
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(ch);
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(mac));
    }

    /** One advertisement, seen by the scans running now. */
    void advertise(int rssi) {
        ScanResult result = new ScanResult(device, null, rssi, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    void send(byte[] frame) {
        app.onCharacteristicChanged(gatt, ch, frame);
    }

    void dropLink() {
        shadowOf(gatt).notifyDisconnection(mac);
    }

    boolean connected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    boolean wrote(byte[] frame) {
        for (byte[] w : written) {
            if (Arrays.equals(w, frame)) return true;
        }
        return false;
    }

    /** A reading: AB 44, the value in tenths little-endian in bytes 8..11, the base type in byte 12. */
    static byte[] reading(int tenths, int type) {
        byte[] frame = new byte[15];
        frame[0] = (byte) 0xAB;
        frame[1] = 0x44;
        for (int i = 0; i < 4; i++) {
            frame[8 + i] = (byte) (tenths >> (8 * i));
        }
        frame[12] = (byte) type;
        return frame;
    }
}
