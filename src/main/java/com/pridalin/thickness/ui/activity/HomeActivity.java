/*
 * Hosts four fragment pages (home, Bluetooth, settings, about) in a ViewPager driven by a
 * RecyclerView navigation bar, and ties the Bluetooth service to the activity's lifetime. initView
 * builds the navigation items and initData builds the pages in the same order, so a navigation
 * position and a page index mean the same tab. A launch intent may name a fragment class, which
 * onNewIntent resolves to a page index; switchFragment then moves both the pager and the
 * navigation highlight. The service is started in onStart if it is not running, and it is stopped
 * in onDestroy along with the device disconnect.
 */
package com.pridalin.thickness.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppActivity;
import com.pridalin.thickness.app.AppFragment;
import com.pridalin.thickness.manager.ActivityManager;
import com.pridalin.thickness.other.BleService;
import com.pridalin.thickness.other.BleUtils;
import com.pridalin.thickness.other.DoubleClickHelper;
import com.pridalin.thickness.ui.adapter.NavigationAdapter;
import com.pridalin.thickness.ui.fragment.AboutFragment;
import com.pridalin.thickness.ui.fragment.BleFragment;
import com.pridalin.thickness.ui.fragment.HomeFragment;
import com.pridalin.thickness.ui.fragment.SettingFragment;

/**
 *    desc   : 首页界面
 */
public final class HomeActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener {

    /** 当前展示 Fragment 的下标 */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * Intent extra holding the fragment Class to open; it is read back in onNewIntent and looked
     * up among the pager's pages.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    /**
     * Non-activity contexts such as a service or the application context need
     * FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added only in that case.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Items are added in the same order as the pages in initData; positions 0 to 3 must line
        // up with those fragments or a tap would open the wrong page.
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_ble),
                ContextCompat.getDrawable(this, R.drawable.home_ble_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_setting),
                ContextCompat.getDrawable(this, R.drawable.home_setting_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_about),
                ContextCompat.getDrawable(this, R.drawable.home_about_selector)));

        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(BleFragment.newInstance());
        mPagerAdapter.addFragment(SettingFragment.newInstance());
        mPagerAdapter.addFragment(AboutFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);

        // Applies the launch intent's fragment choice; this must run after mPagerAdapter is
        // assigned, because onNewIntent looks up the index through it.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // 跳转到指定的某个 Fragment
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page index so onRestoreInstanceState can reselect the same tab, e.g.
        // index 2 for the settings page.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every onStart, so the service is started again if it is no longer running
        // when the screen returns.
        if (!ServiceUtils.isServiceRunning(BleService.class)) {
            LogUtils.e("蓝牙服务：启动");
            ServiceUtils.startService(BleService.class);
        } else {
            LogUtils.d("蓝牙服务：已在运行");
        }
    }


    /**
     * 切换Fragment
     */
    public void switchFragment(int index) {
        // -1 is treated as no target and leaves the current tab unchanged; any other value outside
        // 0 to 3 also falls through the switch without effect.
        if (index == -1) {
            return;
        }
        switch (index){
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(index);
                // Moves the navigation highlight too, because here the page change comes from code
                // rather than from a tap on the bar.
                mNavigationAdapter.setSelectedPosition(index);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        // Returns true after moving the pager for positions 0 to 3, and false for any other
        // position, leaving the page unchanged.
        switch (position){
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                return false;
        }
    }

    public AppFragment getFragment(int index) {
        return mPagerAdapter.getItem(index);
    }

    /**
     * 导航栏颜色设为白色
     */
    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint; the task goes to the background only when
        // DoubleClickHelper reports a double click.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }

        // 移到后台
        moveTaskToBack(false);
        // All activities are finished through ActivityManager 300 ms after the task is moved back,
        // so the screens close while the task is already out of view.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the adapters and the listener so the pager, the list and the navigation adapter
        // stop referring to this activity once it is destroyed.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);

        // Stops the Bluetooth service started in onStart and drops the current device connection.
        ServiceUtils.stopService(BleService.class);
        BleUtils.getInstance().disconnect();
    }
}
