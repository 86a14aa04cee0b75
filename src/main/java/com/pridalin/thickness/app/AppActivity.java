/*
 * Base activity that adds an immersive status bar, a single reusable loading dialog and the
 * ToastAction defaults on top of BaseActivity. The status bar config is built once by
 * getStatusBarConfig and cached; subclasses turn it off with isStatusBarEnabled or restyle it with
 * createStatusBarConfig. The dialog is created on its first show, reused afterwards, and dismissed
 * and released in onDestroy.
 */
package com.pridalin.thickness.app;

import android.os.Bundle;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.action.ToastAction;

/**
 *    desc   : 业务 Activity 基类
 */
public abstract class AppActivity extends BaseActivity implements ToastAction {

    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private BaseDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarEnabled()) {
            // Applied after super.onCreate so the window already exists.
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        // Built on first use and cached, so later init calls from fragments reuse this same
        // config.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 白色状态栏、深色文字，内容排在状态栏下方
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true);
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        showDialog(getString(R.string.common_loading));
    }

    /**
     * 显示加载对话框，已显示时只更新文字
     */
    public void showDialog(String message) {
        // A finishing or destroyed activity cannot show a window, so the call does nothing then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mDialog == null) {
            // Not cancelable, so only hideDialog closes it.
            mDialog = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.wait_dialog)
                    .setCancelable(false)
                    .create();
        }
        // The message is set on every call, so calling again while it is visible only changes the
        // text.
        TextView messageView = mDialog.findViewById(R.id.tv_wait_message);
        messageView.setText(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (isShowDialog()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // 先关闭对话框，避免界面销毁后窗口泄漏
        hideDialog();
        // Released so the activity no longer holds the dialog after destruction.
        mDialog = null;
        super.onDestroy();
    }
}
