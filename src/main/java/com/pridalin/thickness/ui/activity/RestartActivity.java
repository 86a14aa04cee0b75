/*
 * Shows a crash hint toast, then opens HomeActivity in a cleared task and finishes itself, so the
 * app starts again from its home screen.
 */
package com.pridalin.thickness.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppActivity;

/**
 *    desc   : 重启应用：提示后重新打开首页（清空原任务栈）
 */
public final class RestartActivity extends AppActivity {

    public static void start(Application application) {
        Intent intent = new Intent(application, RestartActivity.class);
        // NEW_TASK is needed because the caller passes an Application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.restart_activity;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        toast(R.string.common_crash_hint);
        // CLEAR_TASK drops every activity left in the task before the home screen opens.
        startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
