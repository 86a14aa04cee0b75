/*
 * Fragment base for pages hosted in an AppActivity, with two opt-in hooks, both off by default:
 * registering with EventBus for the fragment's lifetime, and reapplying the host's status bar on
 * each resume.
 */
package com.pridalin.thickness.app;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 *    desc   : 主页面 Fragment 基类：可选沉浸式状态栏和 EventBus 订阅
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 存活期间接收事件，onDestroy 中注销
        if (isUseEventBus()) {
            // Registered here and unregistered in onDestroy, so isUseEventBus must give the same
            // answer at both points.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面切换回来时重新应用宿主的状态栏配置
        if (isStatusBarEnabled()) {
            // Reuses the host's cached config, so the bar looks as the host set it.
            getAttachActivity().getStatusBarConfig().init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否在此页面使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 是否使用 EventBus
     */
    protected boolean isUseEventBus() {
        return false;
    }
}
