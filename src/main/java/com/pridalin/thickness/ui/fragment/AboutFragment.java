/*
 * Shows the app's "about" page, whose only dynamic content is the installed version name written
 * into a text view when the view is set up; it has no data loading and no click handling.
 */
package com.pridalin.thickness.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.app.TitleBarFragment;
import com.pridalin.thickness.ui.activity.HomeActivity;

/**
 *    desc   : 关于
 */
public final class AboutFragment extends TitleBarFragment<HomeActivity> {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_fragment;
    }

    @Override
    protected void initView() {
        TextView mVersionView = findViewById(R.id.tv_version);
        // The installed version name from AppUtils is formatted into the about_version string
        // resource, so the resource must contain a placeholder for it.
        mVersionView.setText(StringUtils.getString(R.string.about_version, AppUtils.getAppVersionName()));
    }

    @Override
    protected void initData() {

    }

    /**
     * The result is the negation of the base class's value, so this page always does the opposite
     * of the TitleBarFragment default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }
}
