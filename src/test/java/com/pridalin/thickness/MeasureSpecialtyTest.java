/*
 * Drives the specialty measuring page, which sits inside the first tab of HomeActivity, the way a
 * user would, then checks both the screen and the open SpecialtyInfo record that DBUtils returns.
 * Readings reach the page through MyUtils.postEvent, taps go through click(), which moves the main
 * looper's clock a second ahead before each tap, and dialogs are read from ShadowDialog's latest
 * one. The setting() helper briefly visits the settings tab, so tests can switch sound and
 * vibration options between readings. Exports are followed until the share chooser starts, and the
 * written file is checked.
 */
package com.pridalin.thickness;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.other.SoundUtils;
import com.pridalin.thickness.other.bean.MeasureData;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.fragment.HomeFragment;
import com.pridalin.thickness.ui.fragment.MeasureSpecialtyFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Specialty mode: readings, parts, car records and the three exports, from the measuring page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureSpecialtyTest extends AppTestCase {

    private HomeActivity mActivity;
    /**
     * Root view of the MeasureSpecialtyFragment found in start(). It stays null if that child is
     * missing, and then every v() lookup throws.
     */
    private View mPage;

    @Before
    public void start() {
        mActivity = launch();
        // Looks in HomeFragment's child fragment manager, not the activity's, because the
        // measuring page is nested there. If several match, the last one wins.
        for (Fragment f : ((HomeFragment) page(mActivity, 0)).getChildFragmentManager().getFragments()) {
            if (f instanceof MeasureSpecialtyFragment) mPage = f.getView();
        }
    }

    private <V extends View> V v(int id) {
        return mPage.findViewById(id);
    }

    /** A tap, a second after the last one (taps of one view within 500 ms count once). */
    private static void click(View view) {
        // Moving the paused looper's clock also runs any delayed task that falls due within that
        // second, before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    private static <V extends View> V d(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps row i of the dialog's list, or of the page's when page is true. */
    private void tapRow(boolean page, int id, int i) {
        // page picks the page's list, otherwise the latest dialog's list. An id of 0 taps the
        // whole row instead of a child view.
        RecyclerView list = page ? v(R.id.recycler_view) : d(R.id.rv_select_list);
        // The short idle lets the list lay out. Until then findViewHolderForAdapterPosition gives
        // null for row i, and the next line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        click(id == 0 ? item : item.findViewById(id));
    }

    private static void reading(int type, float value) {
        MeasureData data = new MeasureData();
        data.setType(type);
        data.setValue(value);
        // Code 1002 is the code both test classes use to hand a reading to the page. idle() lets
        // the page finish handling it before the caller asserts.
        MyUtils.postEvent(1002, data);
        idle();
    }

    private static SpecialtyInfo open() {
        // Tests call this again after each step instead of keeping one result, so each assertion
        // sees the record as it is at that moment.
        return DBUtils.getSpecialtyInfoOpen();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String s(int id, Object... args) {
        return app().getString(id, args);
    }

    /**
     * Index 2 is the tab holding the switches, and index 0 is the measuring tab. Each call is one
     * tap, so calling it twice with the same id flips the switch back.
     */
    private void setting(int id) {
        mActivity.switchFragment(2);
        idle();
        click(mActivity.findViewById(id));
        mActivity.switchFragment(0);
        idle();
    }

    @Test
    public void specialtyReading() throws Exception {
        // Gets the pool SoundUtils plays through, by reflection, so that Robolectric's
        // ShadowSoundPool can report what was played.
        Field field = SoundUtils.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundUtils.getInstance()));
        Vibrator vibrator = app().getSystemService(Vibrator.class);
        // Only the measuring sound is switched on here. The asserts below expect no alarm sound
        // and no vibration for an in-range reading.
        setting(R.id.switch_sound_measure);
        reading(1, 100);
        // Reports the measure sound as loaded, which fires the pool's load listener before the
        // played check.
        pool.notifyResourceLoaded(R.raw.measure, true);
        assertTrue(pool.wasResourcePlayed(R.raw.measure));
        assertFalse(pool.wasResourcePlayed(R.raw.alram));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        View row = ((RecyclerView) v(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        // 100 lies between 30.1 and 169.9, the band RulesTest grades 0. So the row shows normal
        // and selects the second result block.
        assertEquals("100", text(row.findViewById(R.id.tv_measure_result_value_1)));
        assertEquals(s(R.string.normal), text(row.findViewById(R.id.tv_measure_result)));
        assertTrue(row.findViewById(R.id.layout_measure_result_2).isSelected());
        assertEquals(1, open().getCurrentCount());
        assertEquals(0, open().getData().get(0).getResult());

        // Turns the measuring sound back off and turns on the alarm sound and alarm vibration, so
        // the 400 reading (grade 4) should only ring the alarm and vibrate.
        setting(R.id.switch_sound_measure);
        setting(R.id.switch_sound_alarm);
        setting(R.id.switch_vibrate_alarm);
        pool.clearPlayed();
        reading(1, 400);
        pool.notifyResourceLoaded(R.raw.alram, true);
        assertTrue(pool.wasResourcePlayed(R.raw.alram));
        assertFalse(pool.wasResourcePlayed(R.raw.measure));
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        setting(R.id.switch_vibrate_measure);
        // The measuring-vibration switch is turned on before this reset. The in-range 50 that
        // follows must still play no measure sound.
        ShadowVibrator.reset();
        pool.clearPlayed();
        reading(1, 50);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertFalse(pool.wasResourcePlayed(R.raw.measure));
        // The part now holds six readings: 100, 400 and four of 50. Six is the number of values a
        // part holds (see RulesTest.sedanHasNoDPillars). The count then reads 0, and the part's
        // grade is 4, the worst, set by the 400 stored at index 1.
        for (int i = 0; i < 3; i++) reading(1, 50);
        SpecialtyInfo info = open();
        assertEquals(0, info.getCurrentCount());
        assertEquals(4, info.getData().get(0).getResult());
        assertEquals(400, info.getData().get(0).getValues().get(1).getValue(), 0);
        row = ((RecyclerView) v(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        TextView result = row.findViewById(R.id.tv_measure_result);
        // Grade 4 shows the severe over-upper-limit text in the red result color and selects the
        // first result block.
        assertEquals(s(R.string.severely_out_up_limit_str), text(result));
        assertEquals(ContextCompat.getColor(app(), R.color.measure_result_red), result.getCurrentTextColor());
        assertTrue(row.findViewById(R.id.layout_measure_result_1).isSelected());
    }

    @Test
    public void partSelectAndClear() {
        reading(1, 100);
        // Tapping row 2 of the page list makes part 2 current. Only that part's view on the car
        // image gets an animation.
        tapRow(true, R.id.layout_item, 2);
        assertEquals(2, open().getCurrentPosition());
        ViewGroup parts = ((View) v(R.id.car_view)).findViewById(R.id.layout_car_part);
        assertNotNull(parts.getChildAt(2).getAnimation());
        assertNull(parts.getChildAt(0).getAnimation());
        // Delete icon on row 0, then confirm. The part's grade and its first value's type return
        // to -1, and the current position goes back to 0.
        tapRow(true, R.id.iv_delete, 0);
        click(d(R.id.tv_ui_confirm));
        SpecialtyInfo info = open();
        assertEquals(0, info.getCurrentPosition());
        assertEquals(-1, info.getData().get(0).getResult());
        assertEquals(-1, info.getData().get(0).getValues().get(0).getType());
    }

    @Test
    public void carInfo() {
        // Confirming with no brand type is refused with a toast, and the dialog stays open.
        click(v(R.id.tv_car_editor));
        click(d(R.id.tv_ui_confirm));
        assertEquals(s(R.string.brand_type_empty), lastToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) d(R.id.edit_brand_type)).setText("Audi A4");
        click(d(R.id.tv_ui_confirm));
        assertEquals("Audi A4", open().getBrandType());
        // The page shows getCarName of the saved record, so the expected label is taken from the
        // record rather than from the typed text.
        assertEquals(open().getCarName(), text(v(R.id.tv_car_name)));
    }

    private void newCar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(v(R.id.tv_car_create_new));
        // Cancel is the choice taken in the dialog that follows. newCarKeepsOld shows that a
        // second record still exists afterwards.
        click(d(R.id.tv_ui_cancel));
    }

    @Test
    public void newCarKeepsOld() {
        reading(1, 100);
        // The creation time identifies a record: the old one is fetched back by it below.
        long old = open().getCrateTime();
        newCar();
        List<SpecialtyInfo> all = DBUtils.getSpecialtyInfo();
        assertEquals(2, all.size());
        SpecialtyInfo first = DBUtils.getSpecialtyInfo(old);
        // The old record is closed but keeps its reading of 100. The new open record has another
        // time and an ungraded first part.
        assertFalse(first.getIsOpen());
        assertEquals(100, first.getData().get(0).getValues().get(0).getValue(), 0);
        assertNotEquals(old, open().getCrateTime());
        assertEquals(-1, open().getData().get(0).getResult());
    }

    @Test
    public void carType() {
        click(v(R.id.tv_car_type));
        // Row 1 of the type list is the SUV type (carType 1), which has 19 parts. The change is
        // kept even though the follow-up dialog is cancelled.
        tapRow(false, 0, 1);
        click(d(R.id.tv_ui_cancel));
        assertEquals(1, open().getCarType());
        assertEquals(19, open().getData().size());
        assertEquals(s(R.string.car_type_suv), text(v(R.id.tv_car_type)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(v(R.id.tv_car_type));
        // Going back to type 0 leaves three records in all, one per type change here. Type 0 has
        // 17 parts, lacking part indexes 8 and 10.
        tapRow(false, 0, 0);
        click(d(R.id.tv_ui_cancel));
        assertEquals(3, DBUtils.getSpecialtyInfo().size());
        SpecialtyInfo info = open();
        assertEquals(0, info.getCarType());
        assertEquals(17, info.getData().size());
        for (SpecialtyInfo.MeasureData part : info.getData()) {
            assertTrue(part.getCarPartIndex() != 8 && part.getCarPartIndex() != 10);
        }
    }

    @Test
    public void viewMode() {
        // Each tap flips the mode between 0 (3D label) and 1 (2D label). The label names the mode
        // just set.
        click(v(R.id.tv_car_view_mode));
        assertEquals(s(R.string.car_view_mode_2d), text(v(R.id.tv_car_view_mode)));
        assertEquals(1, open().getViewMode());
        click(v(R.id.tv_car_view_mode));
        assertEquals(s(R.string.car_view_mode_3d), text(v(R.id.tv_car_view_mode)));
        assertEquals(0, open().getViewMode());
    }

    @Test
    public void historyOpenAndDelete() {
        // Taken before two new cars are made, so its time identifies the first record later.
        SpecialtyInfo first = open();
        newCar();
        newCar();
        click(v(R.id.tv_car_all));
        // The history dialog lists all three records.
        assertEquals(3, ((RecyclerView) d(R.id.rv_select_list)).getAdapter().getItemCount());
        // Row 0 with confirm reopens the first record and toasts its toString().
        tapRow(false, 0, 0);
        click(d(R.id.tv_ui_confirm));
        assertEquals(s(R.string.car_open_ok, first.toString()), lastToast());
        assertEquals(first.getCrateTime(), open().getCrateTime());
        SpecialtyInfo second = DBUtils.getSpecialtyInfo().get(1);
        click(v(R.id.tv_car_all));
        // Cancel on a chosen row deletes that record. Here row 1 is
        // DBUtils.getSpecialtyInfo().get(1).
        tapRow(false, 0, 1);
        click(d(R.id.tv_ui_cancel));
        assertEquals(s(R.string.car_delete_ok, second.toString()), lastToast());
        click(v(R.id.tv_car_all));
        // Trying to delete the open record (row 0) is refused with a toast. Two records remain,
        // and the first is still open.
        tapRow(false, 0, 0);
        click(d(R.id.tv_ui_cancel));
        assertEquals(s(R.string.car_delete_no_current), lastToast());
        assertEquals(2, DBUtils.getSpecialtyInfo().size());
        assertEquals(first.getCrateTime(), open().getCrateTime());
    }

    @Test
    public void specialtyExports() throws Exception {
        // Index i picks the export format: row i of the format list, its file suffix and the share
        // intent's MIME type.
        String[] suffixes = {".pdf", ".png", ".txt"};
        String[] types = {"application/pdf", "image/png", "text/plain"};
        for (int i = 0; i < 3; i++) {
            // Only the first round asks for a brand type, because none is set yet. Later rounds go
            // straight to the name dialog.
            click(v(R.id.tv_car_share));
            if (i == 0) {
                click(d(R.id.tv_ui_confirm));
                assertEquals(s(R.string.brand_type_empty), lastToast());
                ((EditText) d(R.id.edit_brand_type)).setText("Audi");
                click(d(R.id.tv_ui_confirm));
            }
            EditText name = d(R.id.et_input_message);
            // The name field is prefilled with the brand type followed by the record's time.
            assertEquals(open().getBrandType() + open().getTime(), name.getText().toString());
            // An empty name is refused, and the dialog stays open.
            name.setText("");
            click(d(R.id.tv_ui_confirm));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            name.setText("report" + i);
            // The appended underscore and slash are both dropped by the field, so the name stays
            // "report" + i.
            name.append("_/");
            assertEquals("report" + i, name.getText().toString());
            click(d(R.id.tv_ui_confirm));
            tapRow(false, 0, i);
            click(d(R.id.tv_ui_confirm));
            // Waits up to 200 × 50 ms = 10 s of real time, idling the main looper each round,
            // until an activity start is recorded.
            for (int t = 0; t < 200 && shadowOf(mActivity).peekNextStartedActivity() == null; t++) {
                Thread.sleep(50);
                idle();
            }
            // The export is written under PathUtils.getFilesPathExternalFirst with the typed name
            // and the format's suffix, and it must not be empty.
            File file = new File(PathUtils.getFilesPathExternalFirst(), "report" + i + suffixes[i]);
            assertTrue(file.length() > 0);
            // The share is an ACTION_SEND intent wrapped in a chooser, carrying the file's URI as
            // EXTRA_STREAM.
            Intent chooser = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(types[i], send.getType());
            assertEquals(UriUtils.file2Uri(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // After all three exports, a reading is still accepted and the view mode is still 0.
        reading(1, 100);
        assertEquals(0, open().getViewMode());
    }
}
