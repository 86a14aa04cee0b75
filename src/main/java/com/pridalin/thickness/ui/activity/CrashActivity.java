/*
 * Crash screen. start turns a throwable's stack trace into text and opens this activity in a fresh
 * task, and initData shows that text. The restart button hands control to RestartActivity.
 */
package com.pridalin.thickness.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *    desc   : 崩溃捕捉界面：显示异常堆栈，可重启应用
 */
public final class CrashActivity extends AppActivity {

    private static final String INTENT_KEY_IN_THROWABLE = "throwable";

    /** 堆栈以文本传递，避免异常对象无法序列化 */
    public static void start(Application application, Throwable throwable) {
        // A null throwable opens nothing.
        if (throwable == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        // The trace is written into a string, so the intent carries plain text rather than the
        // throwable object.
        throwable.printStackTrace(new PrintWriter(writer));
        Intent intent = new Intent(application, CrashActivity.class);
        intent.putExtra(INTENT_KEY_IN_THROWABLE, writer.toString());
        // NEW_TASK is required to start an activity from an Application context; CLEAR_TASK
        // removes the activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crash_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_crash_restart).setOnClickListener(view -> {
            RestartActivity.start(getApplication());
            // Finishing after launching the restart screen takes the crash screen off the back
            // stack.
            finish();
        });
    }

    @Override
    protected void initData() {
        TextView messageView = findViewById(R.id.tv_crash_message);
        messageView.setText(getIntent().getStringExtra(INTENT_KEY_IN_THROWABLE));
    }
}
