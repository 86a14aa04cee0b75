/*
 * Runs Bluetooth flows on the home screen against a gauge object the tests control. The gauge
 * advertises with a signal strength, accepts connections, records what the app writes, and sends
 * frames back. Before each test, every permission in PERMISSIONS is granted and GPS is enabled,
 * and allowBluetooth answers the app's request to switch the adapter on. Helpers find views on the
 * home page (0) or the device page (1), click rows by adapter position, and search shown views for
 * a text. A binding is stored through DBUtils, and launchConnected combines binding, launch and a
 * wait long enough for the automatic connect.
 */
package com.pridalin.thickness;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.other.BleUtils;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BleJobsTest extends AppTestCase {

    /**
     * Location, Bluetooth scan and connect, and media read permissions. deniedPermissionsShowHints
     * relies on the app asking for them in this array order.
     */
    private static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};

    /**
     * The extra that carries the asked permission names. answerPermissions reads it from the
     * request and sends it back with the results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private HomeActivity activity;
    private GaugeStandIn gauge;

    @Before
    public void user() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gauge = new GaugeStandIn("LS1234", "C8:47:8C:00:12:34", 0);
    }

    private static void later(long ms) {
        // Advances looper time by ms and runs what falls due, without real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String str(int id) {
        return app().getString(id);
    }

    /** Answers the app's request to switch Bluetooth on, as a user does. */
    private void allowBluetooth() {
        // The next started activity must be the enable request. The adapter is switched on before
        // RESULT_OK is delivered, so the app finds it enabled when it handles the result.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
    }

    private void nav(int index) {
        RecyclerView bar = activity.findViewById(R.id.rv_home_navigation);
        // Rows are addressed by adapter position. The call returns null for a row that is not laid
        // out, which makes the click throw.
        bar.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    private View find(int id) {
        // Only the connect icon is looked up on page 0. Every other id is looked up on page 1, the
        // device page.
        View page = page(activity, id == R.id.iv_ble_connect ? 0 : 1).getView();
        return page.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that skips any branch not shown. A match needs a TextView whose whole
     * text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View dialog() {
        // Only the most recent dialog is inspected.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void answer(int button) {
        dialog().findViewById(button).performClick();
        idle();
    }

    private void bindGauge() {
        // Saved as bound with the gauge's address, so the app treats it as the bound device when
        // it launches.
        DeviceInfo info = new DeviceInfo();
        info.setName("1234");
        info.setMac(gauge.mac);
        info.setIsBinding(true);
        DBUtils.saveDevice(info);
    }

    /** Home opened with a bound gauge in range: it connects by itself. */
    private void launchConnected() {
        bindGauge();
        activity = launch();
        allowBluetooth();
        gauge.advertise(-60);
        // 2600 ms of looper time lets the automatic connect to the advertising gauge finish before
        // the test body starts.
        later(2600);
    }

    @Test
    public void scanListsGaugeAndStops() {
        activity = launch();
        nav(1);
        TextView start = (TextView) find(R.id.btn_start);
        start.performClick();
        idle();
        allowBluetooth();
        // While scanning, the button offers to stop, the status reads scanning, and the loading
        // animation is visible.
        assertEquals(str(R.string.stop_scan), start.getText().toString());
        assertEquals(str(R.string.ble_status_scaning), ((TextView) find(R.id.tv_ble_status)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.lottie_loading).getVisibility());

        gauge.advertise(-60);
        // The second, stronger device is not listed. Only the gauge appears, and its listed name
        // is "1234" although it advertises as "LS1234".
        new GaugeStandIn("XY5678", "C8:47:8C:00:56:78", 0).advertise(-40);
        idle();
        RecyclerView found = (RecyclerView) find(R.id.recycler_view_other);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("1234", text(row(found, 0), R.id.tv_device_name));
        assertEquals("-60", text(row(found, 0), R.id.tv_device_rssi));
        // A repeat advertisement updates the existing row's signal value instead of adding a row.
        gauge.advertise(-45);
        idle();
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("-45", text(row(found, 0), R.id.tv_device_rssi));

        // The second click on the button comes 1000 ms after the first.
        later(1000);
        start.performClick();
        idle();
        assertEquals(str(R.string.start_scan), start.getText().toString());
        assertEquals(str(R.string.ble_status_scan), ((TextView) find(R.id.tv_ble_status)).getText().toString());
        assertEquals(View.GONE, find(R.id.lottie_loading).getVisibility());
        assertFalse(BleUtils.getInstance().isScanIng());
    }

    @Test
    public void tapGaugeBindsItWhicheverServiceSet() {
        // Three gauges with different names, addresses and third arguments, tapped in turn.
        GaugeStandIn[] gauges = {gauge, new GaugeStandIn("62AAAA", "C8:47:8C:00:AA:AA", 1),
                new GaugeStandIn("CTBBBB", "C8:47:8C:00:BB:BB", 2)};
        activity = launch();
        nav(1);
        find(R.id.btn_start).performClick();
        idle();
        allowBluetooth();
        for (GaugeStandIn g : gauges) g.advertise(-50);
        idle();
        for (GaugeStandIn g : gauges) {
            RecyclerView found = (RecyclerView) find(R.id.recycler_view_other);
            // Row 0 every time: each bound gauge leaves the other-devices list, so the next gauge
            // moves up to row 0.
            row(found, 0).performClick();
            idle();
            assertTrue(g.connected());
            assertEquals(g.mac, DBUtils.getBindingDevice().getMac());
            // Binding brings the pager back to the home page and selects the connect icon.
            assertEquals(0, currentPage());
            assertTrue(find(R.id.iv_ble_connect).isSelected());
            later(600);
            // 600 ms later the MTU is 64 and the device-info command has been written.
            assertEquals(64, g.mtu);
            assertTrue(g.wrote(AppConstant.Ble.CODE_READ_DEVICE_INFO));
            nav(1);
        }
        RecyclerView bound = (RecyclerView) find(R.id.recycler_view_binding);
        // One bound row remains and the first gauge is disconnected, so each new binding replaced
        // the old one.
        assertEquals(1, bound.getAdapter().getItemCount());
        assertFalse(gauges[0].connected());
    }

    private int currentPage() {
        return ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_home_pager)).getCurrentItem();
    }

    @Test
    public void readingsShowInSelectedModeAndBadFramesWarn() throws InterruptedException {
        launchConnected();
        View home = page(activity, 0).getView();
        // The raw 567 in mode 1 is expected to show as the formatted 56.7.
        gauge.send(GaugeStandIn.reading(567, 1));
        idle();
        assertTrue(shows(home, MyUtils.getFormatValue(1, 56.7f)));
        assertFalse(shows(home, MyUtils.getMatrixType(4)));
        // This value shows no number. Instead it shows the text getMatrixType gives for 4, which
        // was absent before.
        gauge.send(GaugeStandIn.reading(Integer.MIN_VALUE + 4, 1));
        idle();
        assertTrue(shows(home, MyUtils.getMatrixType(4)));

        byte[] broken = GaugeStandIn.reading(100, 1);
        // Changing byte 2 of a valid frame makes the app reject it with the connect-error toast.
        broken[2] = 8;
        gauge.send(broken);
        assertEquals(str(R.string.device_connect_error), lastToast());
        // A four-byte frame starting 0xAB 0x44 gives the data-error toast.
        gauge.send(new byte[]{(byte) 0xAB, 0x44, 0, 0});
        assertEquals(str(R.string.data_error), lastToast());
        int toasts = ShadowToast.shownToastCount();
        // This frame must be accepted without a toast, so the count stays the same.
        gauge.send(ConvertUtils.hexString2Bytes("AB4700000000140033C40000000000"));
        assertEquals(toasts, ShadowToast.shownToastCount());

        RecyclerView tabs = home.findViewById(R.id.rv_home_tab);
        // Tab 1 switches the mode, and a mode-2 reading of 1234 is then shown as the mode-2 format
        // of 123.
        row(tabs, 1).performClick();
        idle();
        gauge.send(GaugeStandIn.reading(1234, 2));
        idle();
        assertTrue(shows(home, MyUtils.getFormatValue(2, 123f)));

        byte[] beat = ConvertUtils.hexString2Bytes("AB2109000100014B7A");
        // The app writes this frame by itself. The loop allows up to 100 rounds of 20 ms real
        // sleep plus a looper run, about two seconds, and stops as soon as the frame is seen.
        for (int i = 0; i < 100 && !gauge.wrote(beat); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(gauge.wrote(beat));
    }

    @Test
    public void linkLossWarnsAndHomeShowsDisconnected() {
        launchConnected();
        assertTrue(find(R.id.iv_ble_connect).isSelected());
        // Losing the link shows the disconnect toast and deselects the connect icon.
        gauge.dropLink();
        idle();
        assertEquals(str(R.string.ble_has_disconnect), lastToast());
        assertFalse(find(R.id.iv_ble_connect).isSelected());
    }

    @Test
    public void homeIconWithoutBoundGaugeOffersScan() {
        activity = launch();
        find(R.id.iv_ble_connect).performClick();
        idle();
        // With nothing bound, the icon opens a message dialog. Confirming asks for Bluetooth,
        // opens page 1 and starts scanning.
        assertEquals(str(R.string.no_binding_device), text(dialog(), R.id.tv_message_message));
        answer(R.id.tv_ui_confirm);
        allowBluetooth();
        assertEquals(1, currentPage());
        assertEquals(str(R.string.stop_scan), ((TextView) find(R.id.btn_start)).getText().toString());
    }

    @Test
    public void homeIconConnectsBoundGaugeOrOffersReconnectAndRescan() {
        bindGauge();
        activity = launch();
        allowBluetooth();
        // Bound but not advertising: after 5000 ms the connect-failure dialog offers reconnect on
        // its cancel button and rescan on its confirm button.
        later(5000);
        assertEquals(str(R.string.ble_connect_failure), text(dialog(), R.id.tv_message_message));
        assertEquals(str(R.string.reconnect), text(dialog(), R.id.tv_ui_cancel));
        assertEquals(str(R.string.rescan), text(dialog(), R.id.tv_ui_confirm));
        // Cancel means reconnect. Once the gauge advertises, it is connected within 2100 ms.
        answer(R.id.tv_ui_cancel);
        gauge.advertise(-60);
        later(2100);
        assertTrue(gauge.connected());
        assertTrue(find(R.id.iv_ble_connect).isSelected());
        later(1000);
        // Tapping the icon while connected only shows the already-connected toast.
        find(R.id.iv_ble_connect).performClick();
        idle();
        assertEquals(str(R.string.ble_has_connect), lastToast());

        gauge.dropLink();
        idle();
        later(1000);
        // After link loss, a tap retries the connect. With no advertisement it fails again within
        // 5000 ms, and confirm (rescan) opens page 1 and scans.
        find(R.id.iv_ble_connect).performClick();
        idle();
        later(5000);
        answer(R.id.tv_ui_confirm);
        assertEquals(1, currentPage());
        assertTrue(BleUtils.getInstance().isScanIng());
    }

    @Test
    public void tapBoundGaugeUnbindsIt() {
        launchConnected();
        nav(1);
        RecyclerView bound = (RecyclerView) find(R.id.recycler_view_binding);
        // Tapping the bound row and confirming disconnects the gauge, clears the stored binding
        // and empties the bound list.
        row(bound, 0).performClick();
        idle();
        answer(R.id.tv_ui_confirm);
        assertFalse(gauge.connected());
        assertNull(DBUtils.getBindingDevice());
        assertEquals(0, bound.getAdapter().getItemCount());
    }

    @Test
    public void homeOpenedWithBoundGaugeConnects() {
        bindGauge();
        activity = launch();
        allowBluetooth();
        // the gauge is reported again while its connect is pending: it is still connected once
        gauge.advertise(-60);
        later(500);
        gauge.advertise(-58);
        later(2600);
        // links counts the connections the gauge accepted: one, despite two advertisements.
        assertEquals(1, gauge.links);
        assertTrue(gauge.connected());
        assertTrue(BleUtils.getInstance().isConnected());
        assertTrue(find(R.id.iv_ble_connect).isSelected());
        assertFalse(activity.isShowDialog());
    }

    /** The user allows the first n permissions the system screen asks for and denies the rest. */
    private String[] answerPermissions(int n) {
        // The permission screen is the next started activity, and the names come from its extras.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        // An int array starts at 0, which is PERMISSION_GRANTED, so entries 0 to n-1 are allowed
        // and the rest denied. For example, n = 2 over seven names gives 0, 0, then five denials.
        Arrays.fill(results, n, names.length, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return names;
    }

    @Test
    public void deniedPermissionsShowHints() {
        // Everything starts denied. Allowing none gives the denied toast and no scan.
        shadowOf(app()).denyPermissions(PERMISSIONS);
        activity = launch();
        nav(1);
        find(R.id.btn_start).performClick();
        idle();
        answerPermissions(0);
        assertEquals(str(R.string.permission_denied), lastToast());
        assertFalse(BleUtils.getInstance().isScanIng());

        later(1000);
        find(R.id.btn_start).performClick();
        idle();
        // The first two are also granted in the shadow, so the app's own permission check agrees
        // with the answer.
        shadowOf(app()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        answerPermissions(2);
        // With only some allowed, a message dialog appears. Confirming asks again for exactly the
        // five still denied, indices 2 to 6 of PERMISSIONS.
        assertEquals(str(R.string.permission_denied), text(dialog(), R.id.tv_message_message));
        answer(R.id.tv_ui_confirm);
        assertEquals(Arrays.asList(PERMISSIONS).subList(2, 7), Arrays.asList(answerPermissions(5)));
    }
}
