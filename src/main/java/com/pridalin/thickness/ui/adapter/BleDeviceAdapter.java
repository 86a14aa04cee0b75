/*
 * Binds Bluetooth device records to list rows showing name, MAC, signal strength and whether each
 * one is the device currently connected through BleUtils.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.other.BleUtils;

/**
 *    desc   : Ble设备适配器
 */
public final class BleDeviceAdapter extends AppAdapter<DeviceInfo> {

    public BleDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public BleDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BleDeviceAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_device_name;
        private final TextView tv_device_mac;
        private final TextView tv_device_rssi;
        private final TextView tv_connect_status;
        private final View view_placeholder;

        private ViewHolder() {
            super(R.layout.ble_device_item);
            tv_device_name = findViewById(R.id.tv_device_name);
            tv_device_mac = findViewById(R.id.tv_device_mac);
            tv_device_rssi = findViewById(R.id.tv_device_rssi);
            tv_connect_status = findViewById(R.id.tv_connect_status);
            view_placeholder = findViewById(R.id.view_placeholder);
        }

        @Override
        public void onBindView(int position) {
            DeviceInfo data = getItem(position);
            tv_device_name.setText(data.getName());
            tv_device_mac.setText(data.getMac());
            tv_device_rssi.setText(data.getRssi());
            // A row whose RSSI string is null or empty hides the field instead of leaving a blank
            // gap.
            tv_device_rssi.setVisibility(TextUtils.isEmpty(data.getRssi()) ? View.GONE : View.VISIBLE);

            // Shows connected only when BleUtils reports a connection and this row's MAC equals
            // the connected device's MAC; every other row, including all rows while nothing is
            // connected, shows unconnected.
            tv_connect_status.setText(StringUtils.getString(BleUtils.getInstance().isConnected() && data.getMac().equals(BleUtils.getInstance().getBleDevice().getMac()) ? R.string.connected : R.string.unconnected));
            // The spacer appears below every row but the last; with three devices, positions 0 and
            // 1 show it and position 2 hides it.
            view_placeholder.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }
}
