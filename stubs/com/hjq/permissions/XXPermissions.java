/* Stand-in for com.hjq.permissions.XXPermissions (com.github.getActivity XXPermissions, not served by any
   registry): own code written from this app's callers. Real runtime-permission requests through a headless
   androidx Fragment. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String permission) {
        if (!mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    /** 不做清单检查（本实现本就不检查） */
    public XXPermissions unchecked() {
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(mPermissions);
        ArrayList<String> need = new ArrayList<>();
        for (String permission : all) {
            if (!isGranted(mContext, permission)) {
                need.add(permission);
            }
        }
        if (need.isEmpty()) {
            callback.onGranted(all, true);
            return;
        }
        FragmentActivity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mAll = all;
        fragment.mNeed = need;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /** 打开本应用的详情设置页，由用户手动授权 */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored here, so this stub always opens the app's details
        // settings page; the real library picks a settings page that suits the permissions it is
        // given.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** 当前系统上不存在（或已不是运行时权限）的权限视为已授予 */
    private static boolean isGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case "android.permission.BLUETOOTH_SCAN":
            case "android.permission.BLUETOOTH_CONNECT":
                if (sdk < Build.VERSION_CODES.S) return true;
                break;
            case "android.permission.READ_MEDIA_IMAGES":
            case "android.permission.READ_MEDIA_VIDEO":
            case "android.permission.READ_MEDIA_AUDIO":
                if (sdk < Build.VERSION_CODES.TIRAMISU) return true;
                break;
            // Android 13 起由 READ_MEDIA_* 取代
            case "android.permission.READ_EXTERNAL_STORAGE":
                if (sdk >= Build.VERSION_CODES.TIRAMISU) return true;
                break;
            // Android 11 起分区存储，写入不再需要此权限
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                if (sdk >= Build.VERSION_CODES.R) return true;
                break;
            default:
                break;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 无界面 Fragment：发起申请并接收结果，完成后移除自己 */
    public static final class PermissionFragment extends Fragment {

        private List<String> mAll;
        private ArrayList<String> mNeed;
        private OnPermissionCallback mCallback;

        private final ActivityResultLauncher<String[]> mLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 界面重建后回调已丢失，直接移除
            if (mCallback == null) {
                remove();
                return;
            }
            mLauncher.launch(mNeed.toArray(new String[0]));
        }

        private void onResult(Map<String, Boolean> result) {
            if (mCallback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : mAll) {
                if (!mNeed.contains(permission) || Boolean.TRUE.equals(result.get(permission))) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    never |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            remove();
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
