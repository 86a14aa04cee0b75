package com.pridalin.thickness;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.clj.fastble.BleManager;
import com.pridalin.thickness.app.AppApplication;
import com.pridalin.thickness.other.BleUtils;
import com.pridalin.thickness.other.DoubleClickHelper;
import com.pridalin.thickness.other.SoundUtils;
import com.pridalin.thickness.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the host's default uncaught-exception handler (a device has one, the JVM here has none),
 * the app started from its launcher intent, and the static state that a device would lose with its process
 * reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTestCase {

    /** Ends the crashing thread as a device ends the process (CrashHandler would call System.exit next). */
    private static final Thread.UncaughtExceptionHandler HOST_HANDLER = (thread, throwable) -> {
        throw new IllegalStateException("process ended", throwable);
    };
    private static Thread.UncaughtExceptionHandler sJvmHandler;

    @BeforeClass
    public static void setUpHost() {
        sJvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
    }

    @AfterClass
    public static void tearDownHost() {
        Thread.setDefaultUncaughtExceptionHandler(sJvmHandler);
    }

    @After
    public void resetProcess() throws Exception {
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
        idle();
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
        Timber.uprootAll();
        ((Map<?, ?>) staticField(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        staticField(EventBus.class, "defaultInstance").set(null, null);
        staticField(BleUtils.class, "instance").set(null, null);
        staticField(SoundUtils.class, "sInstance").set(null, null);
        staticField(DoubleClickHelper.class, "sLastTime").set(null, Long.MIN_VALUE / 2);
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<HomeActivity> sHome;

    /** Starts the app as the launcher does and returns the home screen. */
    protected static HomeActivity launch() {
        sHome = Robolectric.buildActivity(HomeActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        idle();
        return sHome.get();
    }

    /** The app started again on the same data: the home screen closes, the process starts its database again, the launcher opens. */
    protected static HomeActivity restart() {
        sHome.pause().stop().destroy();
        AppApplication.getInstance().initDatabase();
        return launch();
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(HomeActivity activity, int index) {
        return (F) activity.getFragment(index);
    }

    /** The latest toast's text, also for utilcode's toasts, which show it in their own view. */
    protected static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        android.widget.TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
