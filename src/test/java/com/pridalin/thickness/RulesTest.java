/*
 * Pins down the value rules the pages rely on, by calling MyUtils and FileExportUtils directly and
 * by driving the simple measuring page for limit grading and dialog input. simplePage stores
 * measure_mode_index 1 in SPUtils before launching, so that the home tab builds
 * MeasureSimpleFragment. Tests that need particular limits save them through DBUtils before
 * calling it. grade() turns flat type/value pairs into specialty values for
 * MyUtils.getSpecialtyResult.
 */
package com.pridalin.thickness;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.FileExportUtils;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.other.bean.MeasureData;
import com.pridalin.thickness.ui.fragment.MeasureSimpleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: formatting and grading, the simple page's limits, the dialogs' input,
 * the export column widths. */
public class RulesTest extends AppTestCase {

    private View page;

    private void simplePage() {
        // Must be stored before launch(), because the home tab decides its child page when it is
        // built.
        SPUtils.getInstance().put("measure_mode_index", 1);
        Fragment home = page(launch(), 0);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MeasureSimpleFragment) page = f.getView();
        }
    }

    private static void read(int type, float value) {
        MeasureData d = new MeasureData();
        d.setType(type);
        d.setValue(value);
        MyUtils.postEvent(1002, d);
        idle();
    }

    /** Clicks past the one-second repeat guard. */
    private static void click(View v) {
        // 1100 ms clears the one-second guard with 100 ms to spare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        idle();
    }

    private Dialog open(int id) {
        click(page.findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns what the message field kept after typing, so input filters show up as dropped or
     * shortened text. Dismissing lets the next call open a fresh dialog.
     */
    private String typed(int id, String input) {
        Dialog d = open(id);
        EditText et = d.findViewById(R.id.et_input_message);
        et.setText(input);
        d.dismiss();
        return et.getText().toString();
    }

    private static String spaces(int n) {
        // A new char array is filled with '\0', so replacing that character gives n spaces.
        return new String(new char[n]).replace('\0', ' ');
    }

    private static int grade(float... typeValue) {
        List<SpecialtyInfo.MeasureData.Value> values = new ArrayList<>();
        // Arguments are read as type, value pairs: grade(1, 0, 1, 200, 4, 0) makes three values.
        // An odd count throws ArrayIndexOutOfBoundsException at typeValue[i + 1].
        for (int i = 0; i < typeValue.length; i += 2) {
            values.add(new SpecialtyInfo.MeasureData.Value((int) typeValue[i], typeValue[i + 1]));
        }
        return MyUtils.getSpecialtyResult(values);
    }

    @Test
    public void formatRoundsInsideMinus10To100AndTruncatesOutside() {
        // Within -10 to 100 values round to one decimal: 12.36 → 12.4, and -9.96 → -10. Above the
        // range the fraction is dropped: 123.9 → 123, not 124.
        assertEquals(12.4f, MyUtils.formatValue(12.36f), 0f);
        assertEquals(-10f, MyUtils.formatValue(-9.96f), 0f);
        assertEquals(100f, MyUtils.formatValue(100.06f), 0f);
        assertEquals(-10f, MyUtils.formatValue(-10.06f), 0f);
        assertEquals(123f, MyUtils.formatValue(123.9f), 0f);
        // Whole numbers print without a decimal (100, -10), while 99.9 and -9.9 keep theirs.
        assertEquals("99.9", MyUtils.formatValueStr(99.9f));
        assertEquals("100", MyUtils.formatValueStr(100f));
        assertEquals("-9.9", MyUtils.formatValueStr(-9.9f));
        assertEquals("-10", MyUtils.formatValueStr(-10f));
        // Types -1 and 4 show the "- -" placeholder whatever the value. Type 5 shows 12.5.
        assertEquals("- -", MyUtils.getFormatValue(-1, 12f));
        assertEquals("- -", MyUtils.getFormatValue(4, 12f));
        assertEquals("12.5", MyUtils.getFormatValue(5, 12.5f));
    }

    @Test
    public void specialtyGradeAtEachBoundaryAndWorstWins() {
        // Each case is {type, value, expected grade}. For type 1: 350 and above → 4, 170 to 349.9
        // → 2, 30.1 to 169.9 → 0, 0.1 to 30 → 1, and 0 → 3. Type 5 at 50 gives 4, and types 4 and
        // -1 give -1.
        float[][] cases = {{1, 350, 4}, {1, 349.9f, 2}, {1, 170, 2}, {1, 169.9f, 0}, {1, 30.1f, 0},
                {1, 30, 1}, {1, 0.1f, 1}, {1, 0, 3}, {5, 50, 4}, {4, 500, -1}, {-1, 500, -1}};
        for (float[] c : cases) assertEquals(Arrays.toString(c), (int) c[2], grade(c[0], c[1]));
        // The worst value decides: 0 (grade 3) outranks 200 (grade 2), and the type-4 value
        // changes nothing.
        assertEquals(3, grade(1, 0, 1, 200, 4, 0));
        // No values, or a null list, give -1.
        assertEquals(-1, grade());
        assertEquals(-1, MyUtils.getSpecialtyResult(null));
    }

    @Test
    public void sedanHasNoDPillars() {
        // Type 0's default parts each start ungraded (-1), with six values whose type is -1.
        List<SpecialtyInfo.MeasureData> sedan = MyUtils.getSpecialtyDefaultData(0);
        List<Integer> parts = new ArrayList<>();
        for (SpecialtyInfo.MeasureData d : sedan) {
            parts.add(d.getCarPartIndex());
            assertEquals(-1, d.getResult());
            assertEquals(6, d.getValues().size());
            for (SpecialtyInfo.MeasureData.Value v : d.getValues()) assertEquals(-1, v.getType());
        }
        // Type 0 skips part indexes 8 and 10. Type 1 has 19 parts, and type 2 keeps index 8 at
        // position 8.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 9, 11, 12, 13, 14, 15, 16, 17, 18), parts);
        // Each part has its own values list, so filling one part cannot change another.
        assertNotSame(sedan.get(0).getValues(), sedan.get(1).getValues());
        assertEquals(19, MyUtils.getSpecialtyDefaultData(1).size());
        assertEquals(8, MyUtils.getSpecialtyDefaultData(2).get(8).getCarPartIndex());
    }

    @Test
    public void limitResultAtEachLimit() {
        // Saved before the page opens: severe upper 300, upper 200, lower 50, severe lower 10.
        SimpleInfo info = DBUtils.getSimpleInfo();
        info.setSeverely_out_up_limit(300);
        info.setOut_up_limit(200);
        info.setOut_down_limit(50);
        info.setSeverely_out_down_limit(10);
        DBUtils.saveSimpleInfo(info);
        simplePage();
        // The same banding as the specialty grades, but against the saved limits: 300 → 4, 200 to
        // 299.9 → 2, 50.1 to 199.9 → 0, 10.1 to 50 → 1, and 10 → 3.
        float[][] cases = {{1, 300, 4}, {1, 299.9f, 2}, {1, 200, 2}, {1, 199.9f, 0}, {1, 50.1f, 0},
                {1, 50, 1}, {1, 10.1f, 1}, {1, 10, 3}, {5, 100, 4}, {4, 0, -1}};
        // lit[r] is the limit label selected for grade r. Index 0 is unused, so grades 0 and -1
        // select no label.
        int[] lit = {0, R.id.tv_down_limit_value, R.id.tv_up_limit_value, R.id.tv_severely_out_down_limit_value,
                R.id.tv_severely_out_up_limit_value};
        for (float[] c : cases) {
            read((int) c[0], c[1]);
            // After each reading, only the label of the expected grade is selected.
            for (int r = 1; r <= 4; r++) assertEquals(Arrays.toString(c), r == c[2], page.findViewById(lit[r]).isSelected());
        }
        List<SimpleInfo.MeasureData> data = DBUtils.getSimpleInfo().getData();
        // Each reading is saved in order, one data entry per case, with the same grade.
        for (int i = 0; i < cases.length; i++) assertEquals(Arrays.toString(cases[i]), (int) cases[i][2], data.get(i).getResult());
    }

    @Test
    public void limitDialogRefusesEqualRisingOrEmptyLimits() {
        simplePage();
        Dialog d = open(R.id.layout_limit);
        int[] ids = {R.id.edit_severely_out_up_limit, R.id.edit_out_up_limit, R.id.edit_out_down_limit,
                R.id.edit_severely_out_down_limit};
        // Rows are severe upper, upper, lower, severe lower. Each row is refused: upper equal to
        // severe upper, lower equal to upper, severe lower equal to lower, severe upper below
        // upper, and an empty upper.
        String[][] refused = {{"350", "350", "30", "0"}, {"350", "170", "170", "0"}, {"350", "170", "30", "30"},
                {"100", "170", "30", "0"}, {"350", "", "30", "0"}};
        String error = StringUtils.getString(R.string.input_limit_error);
        for (String[] limits : refused) {
            for (int i = 0; i < 4; i++) ((EditText) d.findViewById(ids[i])).setText(limits[i]);
            // Cleared so that the check reads the toast from this confirm, not an earlier one.
            ShadowToast.reset();
            click(d.findViewById(R.id.tv_ui_confirm));
            View toast = ShadowToast.getLatestToast().getView();
            assertEquals(Arrays.toString(limits), error, ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
            assertTrue(d.isShowing());
        }
    }

    @Test
    public void inputDialogsKeepOnlyAllowedTextUpToTheirLength() {
        simplePage();
        // The count field drops the whole input for 0 and for 5a, and keeps 100 of 1000.
        assertEquals("", typed(R.id.tv_max_count, "0"));
        assertEquals("", typed(R.id.tv_max_count, "5a"));
        assertEquals("100", typed(R.id.tv_max_count, "1000"));
        String long101 = String.join("", Collections.nCopies(11, "0123456789")).substring(0, 101);
        // The share name keeps its first 100 characters. Chinese with letters and digits passes,
        // while a dot empties the input.
        assertEquals(long101.substring(0, 100), typed(R.id.iv_share, long101));
        assertEquals("报告A1", typed(R.id.iv_share, "报告A1"));
        assertEquals("", typed(R.id.iv_share, "a.b"));
    }

    @Test
    public void exportColumnsCountChineseAsTwo() {
        // Pads with spaces up to the width, counting Chinese and full-width characters as two. The
        // two-character label is 4 wide and gets 16 spaces, and （a）“ is 2 + 1 + 2 + 2 = 7 wide and
        // gets 13. Null becomes all spaces, and text already 20 wide or more comes back unchanged.
        assertEquals("序号" + spaces(16), FileExportUtils.autoAppendStr("序号", 20));
        assertEquals("12.5" + spaces(16), FileExportUtils.autoAppendStr("12.5", 20));
        assertEquals("（a）“" + spaces(13), FileExportUtils.autoAppendStr("（a）“", 20));
        assertEquals(spaces(21), FileExportUtils.autoAppendStr(null, 21));
        assertEquals("一二三四五六七八九十", FileExportUtils.autoAppendStr("一二三四五六七八九十", 20));
        assertEquals("abcdefghij0123456789x", FileExportUtils.autoAppendStr("abcdefghij0123456789x", 20));
    }
}
