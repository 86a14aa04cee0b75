/*
 * Sets up process-wide services once, when the app process starts, and keeps the single instance
 * reachable through a static getter. attachBaseContext wraps the context for language switching
 * before anything else runs. onCreate then publishes the instance and calls initSdk. initSdk opens
 * the database and loads preset data, then configures Bluetooth LE, UI defaults, toasts, crash
 * reporting, activity tracking and logging. getResources pins the font scale on every call.
 */
package com.pridalin.thickness.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.clj.fastble.BleManager;
import com.hjq.bar.TitleBar;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.Log;
import com.pridalin.thickness.db.DBHelper;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.DaoMaster;
import com.pridalin.thickness.db.dao.DaoSession;
import com.pridalin.thickness.manager.ActivityManager;
import com.pridalin.thickness.other.AppConfig;
import com.pridalin.thickness.other.CrashHandler;
import com.pridalin.thickness.other.DebugLoggerTree;
import com.pridalin.thickness.other.MaterialHeader;
import com.pridalin.thickness.other.SmartBallPulseFooter;
import com.pridalin.thickness.other.TitleBarStyle;
import com.pridalin.thickness.other.ToastLogInterceptor;
import com.pridalin.thickness.other.ToastStyle;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import timber.log.Timber;

/**
 * 应用级别的对象
 */
public final class AppApplication extends Application {

    /**
     * Stays null until initDatabase runs inside onCreate, so callers must not read it earlier.
     */
    public DaoSession mDaoSession;

    /**
     * Null until onCreate assigns it.
     */
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so wrapping here makes the chosen language apply
        // to resources from the very first lookup.
        super.attachBaseContext(MultiLanguages.attach(base));
    }

    @Log("启动耗时")
    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before initSdk, so anything reached during setup that calls
        // getInstance() gets this object instead of null.
        instance = this;
        initSdk(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public Resources getResources() {
        // 固定字体缩放比例，不跟随系统字体大小
        Resources resources = super.getResources();
        // If the system font is set to 1.3, for example, the scale is reset to 1.0, so sp-based
        // text keeps its designed size. Once the scale is 1 the check fails and no update is made.
        if (resources != null && resources.getConfiguration().fontScale != 1f) {
            android.content.res.Configuration config = resources.getConfiguration();
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * The order matters: the database and its preset data come right after Utils.init, and the
     * Timber tree is planted last, only when logging is on.
     */
    public void initSdk(Application app) {
        Utils.init(app);
        //集中初始化数据库相关的配置
        initDatabase();

        // The manager has to be initialized before it is configured. The settings are one
        // reconnect attempt after 5000 ms, writes split into 20-byte packets, a 10000 ms connect
        // timeout and a 5000 ms operation timeout.
        BleManager.getInstance().init(app);
        BleManager.getInstance()
                .enableLog(AppConfig.isLogEnable())
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);


        // 设置多语言框架
        MultiLanguages.init(this);
        // 设置标题栏初始化器
        TitleBar.setDefaultStyle(new TitleBarStyle());
        // 设置全局的 Header 构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
                    // Builds the header from the application context instead of the lambda's
                    // context and tints it with the accent colour.
                    return new MaterialHeader(app).setColorSchemeColors(ContextCompat.getColor(app, R.color.common_accent_color));
                }
        );

        // 设置全局的 Footer 构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new SmartBallPulseFooter(app)
        );

        // 设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            // 刷新头部是否跟随内容偏移
            // 刷新尾部是否跟随内容偏移
            layout.setEnableHeaderTranslationContent(true)
                    .setEnableFooterTranslationContent(true)
                    .setEnableFooterFollowWhenNoMoreData(true)
                    .setEnableLoadMoreWhenContentNotFull(false)
                    .setEnableOverScrollDrag(false);
        });

        // 设置 Toast 样式
        ToastUtils.init(app, new ToastStyle());
        // 设置调试模式
        ToastUtils.setDebugMode(AppConfig.isDebug());
        // 设置 Toast 拦截器
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        //注册奔溃逻辑
        CrashHandler.register(app);


        //注册奔溃上传逻辑
        CrashReport.initCrashReport(app, AppConfig.getBuglyId(), AppConfig.isDebug());

        // 初始化 Activity 管理
        ActivityManager.getInstance().init(app);

        // When logging is off, no tree is planted here, so Timber calls print nothing through this
        // setup.
        if (AppConfig.isLogEnable()) {
            // 初始化日志打印
            Timber.plant(new DebugLoggerTree());
        }

    }

    public void initDatabase() {
        DBHelper mDbHelper = new DBHelper(this);
        // IdentityScopeType.None turns off greenDAO's identity cache, so each query builds new
        // entity objects instead of reusing cached instances.
        mDaoSession = new DaoMaster(mDbHelper.getWritableDatabase()).newSession(IdentityScopeType.None);
        // This runs only after mDaoSession is assigned, so the preset-data step finds the session
        // already present.
        DBUtils.initPresetData();
    }

}
