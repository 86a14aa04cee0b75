/* Stand-in for com.hjq.base.BaseActivity (AndroidProject base module, not served by any registry):
   own code written from this app's callers. */
package com.hjq.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike AndroidProject, which sets the layout only when getLayoutId() returns more than
        // 0, this stub always calls setContentView.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** 从 Intent 的参数中取出一个序列化对象，没有则返回 null */
    public Serializable getSerializable(String name) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getSerializable(name);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
