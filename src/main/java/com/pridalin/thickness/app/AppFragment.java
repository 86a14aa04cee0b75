/*
 * Routes loading-dialog calls to the host activity and runs three check flows: runtime
 * permissions, the Bluetooth switch and the location service. Each check ends by calling the given
 * OnCheckListener with true or false. The two flows that open system screens read the state again
 * when the screen returns instead of trusting its result code. The dialog methods do nothing, or
 * answer false, when no activity is attached.
 */
package com.pridalin.thickness.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseFragment;
import com.hjq.permissions.XXPermissions;
import com.pridalin.thickness.R;
import com.pridalin.thickness.action.ToastAction;
import com.pridalin.thickness.other.DialogUtils;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.other.PermissionCallback;
import com.pridalin.thickness.other.listener.OnCheckListener;
import com.pridalin.thickness.ui.dialog.MessageDialog;

import java.util.List;

/**
 *    desc   : 业务 Fragment 基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements ToastAction {

    /**
     * 是否在弹 Dialog
     */
    public boolean isShowDialog() {
        // getAttachActivity can be null before attach or after detach, so in that case no dialog
        // counts as showing.
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    /**
     * 显示等待对话框
     */
    public void showDialog() {
        showDialog(R.string.common_loading);
    }

    public void showDialog(@StringRes int messageId) {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        // The resource id is turned into text here, so the activity only receives a string.
        activity.showDialog(StringUtils.getString(messageId));
    }

    /**
     * 隐藏等待对话框
     */
    public void hideDialog() {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }

    /**
     * 检测权限
     */
    public void checkPermission(OnCheckListener listener) {
        // The permission set depends on the platform level. Location is always requested, and
        // Bluetooth scan and connect are added from Android 12 (S). From Android 13 (Tiramisu) the
        // three media-read permissions replace read and write external storage.
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission("android.permission.ACCESS_FINE_LOCATION");
        permissions.permission("android.permission.ACCESS_COARSE_LOCATION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.permission("android.permission.BLUETOOTH_SCAN");
            permissions.permission("android.permission.BLUETOOTH_CONNECT").unchecked();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.permission("android.permission.READ_MEDIA_IMAGES");
            permissions.permission("android.permission.READ_MEDIA_VIDEO");
            permissions.permission("android.permission.READ_MEDIA_AUDIO");
        }else{
            permissions.permission("android.permission.READ_EXTERNAL_STORAGE");
            permissions.permission("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        permissions.request(new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                // all is false when only part of the set was granted. The user is asked to retry,
                // and confirming restarts the whole request with the same listener, so the loop
                // goes on until a full grant or a cancel.
                if (!all) {
                    DialogUtils.showConfirm(getContext(),R.string.permission_denied,new MessageDialog.OnListener(){
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            checkPermission(listener);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) { listener.onCheck(false);}
                    });
                    return;
                }
                listener.onCheck(true);
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                // A denial only shows a toast and reports false; no retry dialog is offered here.
                toast(R.string.permission_denied);
                listener.onCheck(false);
            }
        });
    }

    /**
     * 检测蓝牙开关
     */
    public void checkBleEnabled(OnCheckListener listener) {
        // The adapter's state is read fresh each time. When Bluetooth is off, the system enable
        // request is shown, and on return the state is read again whatever the result code was.
        // The listener gets the real state, and a toast explains a refusal.
        BluetoothManager bluetoothManager = getSystemService(BluetoothManager.class);
        if(!bluetoothManager.getAdapter().isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), (resultCode, data) -> {
                if(!bluetoothManager.getAdapter().isEnabled())
                    toast(R.string.error_ble_no_enabled);
                listener.onCheck(bluetoothManager.getAdapter().isEnabled());
            });
        }else{
            listener.onCheck(true);
        }
    }

    /**
     * Follows the same pattern as checkBleEnabled but tests MyUtils.isLocationEnabled and opens
     * the location settings screen. If the service is still off on return, a retry dialog reruns
     * this check, and cancelling reports false.
     */
    public void checkLocationService(OnCheckListener listener) {
        if(!MyUtils.isLocationEnabled()) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), (resultCode, data) -> {
                if(!MyUtils.isLocationEnabled()) {
                    DialogUtils.showConfirm(getContext(),R.string.location_service_no_open,new MessageDialog.OnListener(){
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            checkLocationService(listener);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) { listener.onCheck(false);}
                    });
                }else {
                    listener.onCheck(true);
                }
            });
        }else{
            listener.onCheck(true);
        }
    }
}
