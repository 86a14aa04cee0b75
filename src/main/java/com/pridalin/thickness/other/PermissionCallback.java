/*
 * Handles denied permission requests for XXPermissions callbacks, leaving onGranted to subclasses.
 * A temporary denial only shows a toast, with its own message when background location alone was
 * refused. A permanent denial instead shows a non-cancelable dialog on the top activity, whose
 * hint, built by getPermissionHint, names the affected permission groups and whose confirm button
 * opens the app's permission settings for those permissions.
 */
package com.pridalin.thickness.other;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.manager.ActivityManager;
import com.pridalin.thickness.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // never marks a permanent denial; instead of a toast the user is offered a dialog leading
        // to the settings screen.
        if (never) {
            showPermissionDialog(permissions);
            return;
        }
        // 如果是单个权限申请并且被拒绝了
        if (permissions.size() == 1 && "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permissions.get(0))) {
            ToastUtils.show(R.string.common_permission_fail_4);
            return;
        }
        ToastUtils.show(R.string.common_permission_fail_1);
    }

    /**
     * 根据不同权限组提示
     */
    protected void showPermissionDialog(List<String> permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // The dialog needs a live activity window; if none is on top, or it is finishing or
        // destroyed, nothing is shown and the denial passes silently.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        String permissionHint = getPermissionHint(activity, permissions);
        new MessageDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(permissionHint)
                // 确定按钮文本
                .setConfirm(R.string.common_permission_goto)
                .setCancel(null)
                .setCancelable(false)
                .setListener(dialog -> {
                    // 跳转到应用权限设置界面
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }

    protected String getPermissionHint(Context context, List<String> permissions) {
        // A null or empty list, or one with no recognized permission, falls back to the generic
        // fail_2 message.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        List<String> hints = new ArrayList<>();
        for (String permission : permissions) {
            String hint;
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    hint = context.getString(R.string.common_permission_storage);
                    // Hints are deduplicated, so several storage permissions yield one storage
                    // hint.
                    if (!hints.contains(hint)) {
                        hints.add(hint);
                    }
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    // When fine or coarse location is also in the list, the general location hint
                    // is used even for ACCESS_BACKGROUND_LOCATION; the background hint appears
                    // only when background location is the sole location permission listed.
                    if (permissions.contains("android.permission.ACCESS_FINE_LOCATION") || permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        hint = context.getString(R.string.common_permission_location);
                    } else {
                        hint = context.getString(R.string.common_permission_location_background);
                    }
                    if (!hints.contains(hint)) {
                        hints.add(hint);
                    }
                    break;
                // Other permissions add no hint.
                default:
                    break;
            }
        }

        if (!hints.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String hint : hints) {
                // Hints are joined with "、" in first-seen order and a trailing space is appended
                // before formatting, so storage then location gives "<storage hint>、<location
                // hint> ".
                if (builder.length() == 0) {
                    builder.append(hint);
                } else {
                    builder.append("、").append(hint);
                }
            }
            return context.getString(R.string.common_permission_fail_3, builder.append(" ").toString());
        }
        return context.getString(R.string.common_permission_fail_2);
    }

}
