/*
 * Four switches mirror the sound and vibration preferences for measurement and alarm, stored as
 * booleans in the default SPUtils store. initData loads each key into its switch, and
 * onCheckedChanged writes every toggle straight back under the matching key, so the store stays
 * the only copy of these settings.
 */
package com.pridalin.thickness.ui.fragment;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.widget.view.SwitchButton;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.app.TitleBarFragment;
import com.pridalin.thickness.ui.activity.HomeActivity;

public final class SettingFragment extends TitleBarFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    SwitchButton switch_sound_measure;
    SwitchButton switch_sound_alarm;
    SwitchButton switch_vibrate_measure;
    SwitchButton switch_vibrate_alarm;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    protected void initView() {
        switch_sound_measure = findViewById(R.id.switch_sound_measure);
        switch_sound_alarm = findViewById(R.id.switch_sound_alarm);
        switch_vibrate_measure = findViewById(R.id.switch_vibrate_measure);
        switch_vibrate_alarm = findViewById(R.id.switch_vibrate_alarm);
        // One listener serves all four switches; onCheckedChanged tells them apart by view id.
        switch_sound_measure.setOnCheckedChangeListener(this);
        switch_sound_alarm.setOnCheckedChangeListener(this);
        switch_vibrate_measure.setOnCheckedChangeListener(this);
        switch_vibrate_alarm.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // getBoolean without a default yields false for a missing key, so each switch starts off
        // until it is first toggled.
        switch_sound_measure.setChecked(SPUtils.getInstance().getBoolean(AppConstant.SPKey.SETTING_SOUND_MEASURE));
        switch_sound_alarm.setChecked(SPUtils.getInstance().getBoolean(AppConstant.SPKey.SETTING_SOUND_ALARM));
        switch_vibrate_measure.setChecked(SPUtils.getInstance().getBoolean(AppConstant.SPKey.SETTING_VIBRATE_MEASURE));
        switch_vibrate_alarm.setChecked(SPUtils.getInstance().getBoolean(AppConstant.SPKey.SETTING_VIBRATE_ALARM));
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status-bar choice for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        // Each id maps to exactly one key; any other id is ignored.
        switch (button.getId()) {
            case R.id.switch_sound_measure:
                SPUtils.getInstance().put(AppConstant.SPKey.SETTING_SOUND_MEASURE, isChecked);
                break;
            case R.id.switch_sound_alarm:
                SPUtils.getInstance().put(AppConstant.SPKey.SETTING_SOUND_ALARM, isChecked);
                break;
            case R.id.switch_vibrate_measure:
                SPUtils.getInstance().put(AppConstant.SPKey.SETTING_VIBRATE_MEASURE, isChecked);
                break;
            case R.id.switch_vibrate_alarm:
                SPUtils.getInstance().put(AppConstant.SPKey.SETTING_VIBRATE_ALARM, isChecked);
                break;
        }
    }
}
