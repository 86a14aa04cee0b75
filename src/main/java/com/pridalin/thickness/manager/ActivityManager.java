/*
 * Keeps a list of live activities in which the last element is the most recently created or
 * resumed one. Tracking starts only after init registers this singleton for Application lifecycle
 * callbacks. getTopActivity reads that last element, and finishAllActivities finishes every
 * tracked activity.
 */
package com.pridalin.thickness.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Activity 管理类，记录当前存活的界面（最后一个为栈顶）
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Clearing first drops any entries left over from an earlier init.
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /** 没有存活的界面时返回 null */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // Loops over a copy so removals made by onActivityDestroyed cannot disturb the iteration;
        // activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的界面移到栈顶
        if (mActivities.remove(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity that is not tracked does nothing.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
