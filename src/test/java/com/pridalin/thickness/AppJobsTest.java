/*
 * Drives the home screen end to end under Robolectric, using launch() and restart() from the base
 * class to open the app. Helpers tap list rows, move the main looper's clock forward, and check
 * which page the pager and navigation bar show. The tests check navigation, back-press exit,
 * choices that survive a restart, crash handling and the tip dialogs. Delays in the app pass
 * through wait(), which advances the paused looper instead of sleeping, so timings are exact and
 * repeatable.
 */
package com.pridalin.thickness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.widget.view.SwitchButton;
import com.pridalin.thickness.other.DialogUtils;
import com.pridalin.thickness.ui.activity.CrashActivity;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.activity.RestartActivity;
import com.pridalin.thickness.ui.fragment.AboutFragment;
import com.pridalin.thickness.ui.fragment.BleFragment;
import com.pridalin.thickness.ui.fragment.HomeFragment;
import com.pridalin.thickness.ui.fragment.MeasureSimpleFragment;
import com.pridalin.thickness.ui.fragment.MeasureSpecialtyFragment;
import com.pridalin.thickness.ui.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppJobsTest extends AppTestCase {

    /**
     * The index order matches the pager and the navigation bar: page i of both must be an instance
     * of PAGES[i].
     */
    private static final Class<?>[] PAGES = {HomeFragment.class, BleFragment.class, SettingFragment.class, AboutFragment.class};

    private static void wait(int ms) {
        // Runs the work posted to come due within ms of looper time. Later posts stay queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(Activity activity, int list, int position) {
        ((RecyclerView) activity.findViewById(list)).getChildAt(position).performClick();
        // The 100 ms wait lets delayed work started by the click run before the caller asserts.
        wait(100);
    }

    /** Asserts the pager and the navigation show page i. */
    private static void assertPage(HomeActivity home, int i) {
        assertEquals(i, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        // The fragment must also be resumed, so a page that is attached but not current fails.
        assertTrue(PAGES[i].isInstance(page(home, i)) && page(home, i).isResumed());
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // Exactly one of the four navigation titles is selected, the one at i.
        for (int n = 0; n < 4; n++) {
            assertEquals(n == i, nav.getChildAt(n).findViewById(R.id.tv_home_navigation_title).isSelected());
        }
    }

    private static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void navigationOpensEachPage() {
        HomeActivity home = launch();
        assertPage(home, 0);
        // The order 3, 1, 2, 0 moves between pages that are not neighbours and ends back on the
        // first, so each tap changes the page.
        for (int i : new int[]{3, 1, 2, 0}) {
            tap(home, R.id.rv_home_navigation, i);
            assertPage(home, i);
        }
    }

    @Test
    public void startOpensTheAskedPage() {
        HomeActivity.start(app(), SettingFragment.class);
        // HomeActivity.start records a start intent on the app, and the activity is built from it.
        // The requested fragment class therefore reaches the activity only through the intent.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, started()).setup();
        wait(100);
        assertPage(controller.get(), 2);
        // singleTask: a running home screen gets the next start as a new intent
        HomeActivity.start(controller.get(), AboutFragment.class);
        controller.newIntent(started());
        wait(100);
        assertPage(controller.get(), 3);
    }

    @Test
    public void secondBackWithinIntervalLeaves() {
        HomeActivity home = launch();
        home.onBackPressed();
        // The first back press only shows the exit hint.
        assertEquals(app().getString(R.string.home_exit_hint), lastToast());
        wait(1600);
        // 1600 ms after the first press, this press counts as a new first press and the task
        // stays. The next press, at once, moves the task back. So the window is shorter than 1600
        // ms.
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
        // Moving the task back happens at once, but finishing comes from a post that is due within
        // 300 ms.
        wait(300);
        assertTrue(home.isFinishing());
    }

    private static Fragment shownMode(HomeActivity home) {
        // The mode shown is the first child fragment of page 0 that is not hidden, or null if all
        // are hidden.
        for (Fragment f : page(home, 0).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void measuringModeRemembered() {
        HomeActivity home = launch();
        assertTrue(shownMode(home) instanceof MeasureSpecialtyFragment);
        tap(home, R.id.rv_home_tab, 1);
        assertTrue(shownMode(home) instanceof MeasureSimpleFragment);
        // restart closes the activity and launches again on the same stored data, so the simple
        // mode and its selected tab title must come from storage.
        home = restart();
        assertTrue(shownMode(home) instanceof MeasureSimpleFragment);
        RecyclerView tabs = home.findViewById(R.id.rv_home_tab);
        assertTrue(tabs.getChildAt(1).findViewById(R.id.tv_tab_title).isSelected());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.tv_tab_title).isSelected());
    }

    @Test
    public void quickSecondTapOnAViewIsDropped() {
        View icon = page(launch(), 0).getView().findViewById(R.id.iv_ble_connect);
        icon.performClick();
        // The second click in the same instant is dropped, so only one dialog opens. A click 1100
        // ms after the first opens a second dialog, so the drop window is shorter than that.
        icon.performClick();
        wait(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        wait(1000);
        icon.performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsSwitchesPersist() {
        // ids and keys are paired by index.
        int[] ids = {R.id.switch_sound_measure, R.id.switch_sound_alarm, R.id.switch_vibrate_measure, R.id.switch_vibrate_alarm};
        String[] keys = {"setting_sound_measure", "setting_sound_alarm", "setting_vibrate_measure", "setting_vibrate_alarm"};
        HomeActivity home = launch();
        tap(home, R.id.rv_home_navigation, 2);
        for (int i = 0; i < 4; i++) {
            assertFalse(((SwitchButton) home.findViewById(ids[i])).isChecked());
            home.findViewById(ids[i]).performClick();
            // After switch i is turned on, keys 0 through i read true and the rest false. For
            // example, at i = 1 the expected values are true, true, false, false. Each switch
            // therefore saves only its own key, and saves it at once.
            for (int k = 0; k < 4; k++) assertEquals(k <= i, SPUtils.getInstance().getBoolean(keys[k]));
        }
        // Turning the alarm sound back off checks that off is saved too: after the restart, only
        // index 1 is unchecked.
        home.findViewById(ids[1]).performClick();
        home = restart();
        tap(home, R.id.rv_home_navigation, 2);
        for (int i = 0; i < 4; i++) assertEquals(i != 1, ((SwitchButton) home.findViewById(ids[i])).isChecked());
    }

    @Test
    public void aboutShowsVersionName() throws Exception {
        HomeActivity home = launch();
        tap(home, R.id.rv_home_navigation, 3);
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        // The label is "版本号：" followed by the versionName the package manager reports.
        assertEquals("版本号：" + version, ((TextView) home.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("1.0.0", version);
    }

    /** An exception no code catches, on a thread of its own: the runtime hands it to the default handler. */
    private static void crash() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join waits for the handler to finish, so any activity it starts is already queued when
        // the test calls started().
        thread.join();
    }

    private static void debuggable(boolean debug) {
        ApplicationInfo info = app().getApplicationInfo();
        // Sets or clears only the debuggable bit and leaves the other flags as they are.
        info.flags = debug ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void crashInDebugShowsTheError() throws Exception {
        debuggable(true);
        launch();
        crash();
        Intent intent = started();
        // In a debuggable app the crash opens CrashActivity with the exception text. Its restart
        // button starts RestartActivity and finishes.
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        assertTrue(((TextView) crash.findViewById(R.id.tv_crash_message)).getText().toString()
                .contains("IllegalStateException: boom"));
        crash.findViewById(R.id.btn_crash_restart).performClick();
        assertEquals(RestartActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(crash.isFinishing());
    }

    @Test
    public void crashInReleaseRestartsAtMostOnceInFiveMinutes() throws Exception {
        debuggable(false);
        launch();
        crash();
        Intent intent = started();
        assertEquals(RestartActivity.class.getName(), intent.getComponent().getClassName());
        crash();
        // A second crash right after the first starts nothing, because a restart already happened
        // inside the five-minute window.
        assertNull(started());
        // Back-dating the stored crash time by 5 × 60 × 1000 + 1000 = 301000 ms puts the last
        // crash outside the window, so the next crash starts an activity again.
        app().getSharedPreferences("crash_file", 0).edit()
                .putLong("key_crash_time", System.currentTimeMillis() - 5 * 60 * 1000 - 1000).commit();
        crash();
        assertNotNull(started());

        // Built from the first crash's intent, RestartActivity shows the crash hint, starts
        // HomeActivity and finishes.
        RestartActivity restart = Robolectric.buildActivity(RestartActivity.class, intent).setup().get();
        assertEquals(app().getString(R.string.common_crash_hint), lastToast());
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(restart.isFinishing());
    }

    private static void assertTip(int icon, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView iconView = dialog.findViewById(R.id.iv_tips_icon);
        // The drawable's shadow gives the resource id the image was loaded from, so the icon is
        // compared by id.
        assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
        assertEquals(app().getString(message), ((TextView) dialog.findViewById(R.id.tv_tips_message)).getText().toString());
    }

    @Test
    public void tipsShowTheirIcons() {
        HomeActivity home = launch();
        boolean[] dismissed = {false};
        // The third argument runs when the tip closes. The one-element array lets the lambda set a
        // flag the test can read.
        DialogUtils.showOK(home, R.string.home_exit_hint, dialog -> dismissed[0] = true);
        assertTip(R.drawable.tips_finish_ic, R.string.home_exit_hint);
        // 2100 ms is past the 2000 ms a tips dialog stays shown, so by now it has closed itself
        // and the callback has run.
        wait(2100);
        assertTrue(dismissed[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        DialogUtils.showWarning(home, R.string.common_crash_hint);
        assertTip(R.drawable.tips_warning_ic, R.string.common_crash_hint);
        DialogUtils.showError(home, R.string.home_exit_hint);
        assertTip(R.drawable.tips_error_ic, R.string.home_exit_hint);
    }
}
