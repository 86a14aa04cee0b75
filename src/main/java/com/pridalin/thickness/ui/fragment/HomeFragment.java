/*
 * Home screen fragment that hosts two measurement sub-fragments behind a two-item tab list,
 * remembers the chosen tab in shared preferences, and keeps a Bluetooth icon in step with the
 * connection to the bound device. When its data is set up it tries to reconnect: a permission
 * check, a location-service check and a Bluetooth-enabled check run as nested callbacks, then a
 * 5-second scan. The connect call starts once the scan has reported the bound device's MAC.
 * Event-bus messages send measurement results to the visible sub-fragment and refresh the icon. A
 * failure dialog offers either another connect attempt or a switch to the activity's scanning
 * page.
 */
package com.pridalin.thickness.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.app.TitleBarFragment;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.other.BleUtils;
import com.pridalin.thickness.other.MessageEvent;
import com.pridalin.thickness.other.listener.OnConnectListener;
import com.pridalin.thickness.other.listener.OnScanListener;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.adapter.TabAdapter;
import com.pridalin.thickness.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public final class HomeFragment extends TitleBarFragment<HomeActivity> implements TabAdapter.OnTabListener {
    /**
     * tab列表控件
     */
    private RecyclerView mTabView;
    /**
     * tab 适配器对象
     */
    private TabAdapter mTabAdapter;

    /**
     * Order matters: index 0 holds the specialty fragment and index 1 the simple one. Tab
     * positions, the stored mode index and the casts in onMessageEvent all rely on this mapping.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    /**
     * 蓝牙连接图片
     */
    private ImageView mBleConnect;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        mBleConnect = findViewById(R.id.iv_ble_connect);
        mTabView = findViewById(R.id.rv_home_tab);

        mTabAdapter = new TabAdapter(getAttachActivity());
        mTabView.setAdapter(mTabAdapter);

        setOnClickListener(mBleConnect);
    }

    @Override
    protected void initData() {
        mTabAdapter.addItem(StringUtils.getString(R.string.measure_mode_specialty));
        mTabAdapter.addItem(StringUtils.getString(R.string.measure_mode_simple));
        mTabAdapter.setOnTabListener(this);

        MeasureSpecialtyFragment measureSpecialtyFragment = MeasureSpecialtyFragment.newInstance();
        MeasureSimpleFragment measureSimpleFragment = MeasureSimpleFragment.newInstance();

        fragmentList.add(measureSpecialtyFragment);
        fragmentList.add(measureSimpleFragment);

        // The saved index, 0 when nothing is stored, picks both the fragment shown first and the
        // highlighted tab. For example, a stored 1 shows MeasureSimpleFragment and selects the
        // second tab.
        int measureModeIndex = SPUtils.getInstance().getInt(AppConstant.SPKey.MEASURE_MODE_INDEX, 0);
        FragmentUtils.add(getChildFragmentManager(), fragmentList, R.id.layout_fragment, measureModeIndex);
        mTabAdapter.setSelectedPosition(measureModeIndex);

        // Starts a connect attempt with the loading dialog as soon as the tabs are ready.
        connectDevice(true, true);
    }

    private void setBleConnectStatus() {
        // The icon's selected state mirrors the current connection flag, so it must be refreshed
        // whenever that flag may have changed.
        mBleConnect.setSelected(BleUtils.getInstance().isConnected());
    }

    /**
     * 扫描并连接已绑定的设备
     */
    private void connectDevice(boolean isAuto, boolean isShowLoading) {
        // Goes on only when a bound device exists and nothing is connected yet. If any of the
        // three checks reports false, the chain stops without a dialog or log.
        DeviceInfo deviceInfo = DBUtils.getBindingDevice();
        if (deviceInfo != null && !BleUtils.getInstance().isConnected()) {
            checkPermission(granted -> {
                if (granted) {
                    checkLocationService(isOpen -> {
                        if (isOpen) {
                            checkBleEnabled(isEnable -> {
                                if (isEnable) {
                                    // The scan lasts 5000 ms, and onEnd receives the devices it
                                    // found.
                                    BleUtils.getInstance().startScan(5000L, new OnScanListener() {
                                        // Set at the first report of the bound device, so later
                                        // reports queue no further connect.
                                        private boolean isConnecting;

                                        @Override
                                        public void onStart() {
                                            if (isShowLoading) {
                                                showDialog(R.string.ble_connecting);
                                            }
                                        }

                                        @Override
                                        public void onScan(DeviceInfo device) {
                                            // Devices are matched by MAC address, and the connect
                                            // call runs 2000 ms after the bound device is first seen.
                                            if (!isConnecting && device.getMac().equals(deviceInfo.getMac())) {
                                                isConnecting = true;
                                                postDelayed(() -> {
                                                    BleUtils.getInstance().connect(deviceInfo,
                                                            new OnConnectListener() {
                                                                @Override
                                                                public void onStart() {
                                                                }

                                                                @Override
                                                                public void onSuccess() {
                                                                    hideDialog();
                                                                }

                                                                @Override
                                                                public void onFailure() {
                                                                    hideDialog();
                                                                    showDeviceConnectFailureDialog();
                                                                }
                                                            });
                                                }, 2000);
                                            }
                                        }

                                        @Override
                                        public void onEnd(List<DeviceInfo> deviceInfos) {
                                            // The failure dialog is shown only when the bound MAC
                                            // is absent from the results or the list is null. When
                                            // the device was found, the delayed connect call owns
                                            // the dialog, since its listener hides the loading
                                            // dialog on success or failure.
                                            boolean isFind = false;
                                            if (deviceInfos != null) {
                                                for (DeviceInfo device: deviceInfos) {
                                                    if (device.getMac().equals(deviceInfo.getMac())) {
                                                        isFind = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!isFind) {
                                                hideDialog();
                                                showDeviceConnectFailureDialog();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        } else {
            LogUtils.e("自动连接", "已连接或未绑定设备", deviceInfo);
        }
    }

    final void showDeviceConnectFailureDialog() {
        // Skips the dialog when the fragment is not in the foreground, for example when the scan
        // ends after the user has left this page.
        if (!isResumed()) {
            return;
        }
        new MessageDialog.Builder(getContext())
                .setMessage(R.string.ble_connect_failure)
                .setCancel(R.string.reconnect)
                .setConfirm(R.string.rescan)
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ((HomeActivity) getActivity()).switchFragment(1);
                        // Relies on the activity's page 1 being a BleFragment. The cast fails if
                        // that page order changes.
                        BleFragment bleFragment = (BleFragment) ((HomeActivity) getActivity()).getFragment(1);
                        bleFragment.clickStart();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Simulates a tap on the Bluetooth icon, so the retry runs through the
                        // same checks in onClick before it calls connectDevice again.
                        mBleConnect.callOnClick();
                    }
                })
                .show();
    }

    /**
     * Used from the no-bound-device dialog. It opens page 1 and starts a scan by clicking that
     * fragment's start button.
     */
    private void startBleAutoScan() {
        ((HomeActivity)getActivity()).switchFragment(1);
        BleFragment bleFragment = (BleFragment) ((HomeActivity)getActivity()).getFragment(1);
        bleFragment.btn_start.callOnClick();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mBleConnect) {
            // Handles three cases in order. With no bound device it offers a scan. With a device
            // already connected it shows a toast. Otherwise it starts a manual connect attempt
            // with the loading dialog.
            if (DBUtils.getBindingDevice() == null) {
                new MessageDialog.Builder(getContext())
                        .setMessage(R.string.no_binding_device)
                        .setCancel(R.string.common_cancel)
                        .setConfirm(R.string.scan_device)
                        .setListener(dialog -> startBleAutoScan())
                        .show();
                return;
            }
            if (BleUtils.getInstance().isConnected()) {
                toast(R.string.ble_has_connect);
                return;
            }
            connectDevice(false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the icon on each return to the foreground, because the connection may have
        // changed while this fragment was not visible.
        setBleConnectStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case AppConstant.EventType.MEASURE_DATA: //测量完成
                // Measurement results are forwarded only while this fragment is resumed. Selected
                // tab 0 sends them to the specialty fragment and any other position sends them to
                // the simple one, matching the order of fragmentList.
                if (isResumed()) {
                    if (mTabAdapter.getSelectedPosition() == 0) {
                        ((MeasureSpecialtyFragment) fragmentList.get(0)).onMessageEvent(event);
                    } else {
                        ((MeasureSimpleFragment) fragmentList.get(1)).onMessageEvent(event);
                    }
                }
                break;
            case AppConstant.EventType.BLE_CONNECT_CHANGE: //蓝牙连接/断开的状态变化
                // Sent when the Bluetooth link connects or drops, so the icon follows the link
                // without waiting for onResume.
                setBleConnectStatus();
                break;
        }
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Shows the fragment at the tapped position and hides the other. The position is stored so
        // the next start restores the same mode.
        FragmentUtils.showHide(position, fragmentList);
        SPUtils.getInstance().put(AppConstant.SPKey.MEASURE_MODE_INDEX, position);
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's choice, so this page uses the opposite status-bar setting to
        // its default.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment as the adapter's tab listener.
        mTabAdapter.setOnTabListener(null);
    }
}
