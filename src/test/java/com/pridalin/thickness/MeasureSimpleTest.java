/*
 * Drives the simple-measurement tab of HomeActivity under Robolectric. Readings are posted as
 * events, and the test checks the counts, statistics, limit highlights and alarms the page shows.
 * It also covers the group name, count and limits dialogs, deleting readings, and the PDF, CSV and
 * text exports handed to a share chooser. Helpers keep the current activity and the tab's root
 * view in fields, so simple() must run before any helper that reads page. The main looper is idled
 * after each tap or event, and most changes are checked again after simple() relaunches the app,
 * showing that they were stored.
 */
package com.pridalin.thickness;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.other.FileExportUtils;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.other.SoundUtils;
import com.pridalin.thickness.other.bean.MeasureData;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.adapter.MeasureSimpleAdapter;
import com.pridalin.thickness.ui.fragment.HomeFragment;
import com.pridalin.thickness.ui.fragment.MeasureSimpleFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureSimpleTest extends AppTestCase {

    /**
     * Both are replaced on every simple() call; the page lookups go through the latest view.
     */
    private HomeActivity activity;
    private View page;

    /** Launches the app (again, as after a restart, when it ran) and opens the simple-mode tab. */
    private void simple() {
        // The first call launches and later ones restart, so checks made after a later call see
        // only what was stored.
        activity = activity == null ? launch() : restart();
        HomeFragment home = page(activity, 0);
        // Position 1 of the home tab list opens the simple mode.
        tap(home.getView().findViewById(R.id.rv_home_tab), 1);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MeasureSimpleFragment) page = f.getView();
        }
    }

    private static View row(View list, int position) {
        // Only rows that are laid out have a view holder; for others
        // findViewHolderForAdapterPosition returns null.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View list, int position) {
        row(list, position).performClick();
        idle();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private static void read(int type, float value) {
        MeasureData data = new MeasureData();
        data.setType(type);
        data.setValue(value);
        // Posts the reading as an event with code 1002, which the simple page handles; idle() lets
        // the page update before the caller checks it.
        MyUtils.postEvent(1002, data);
        idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private SimpleInfo.MeasureData item(int position) {
        return ((MeasureSimpleAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter())
                .getItem(position);
    }

    private boolean lit(int id) {
        return page.findViewById(id).isSelected();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the latest dialog after a user's pause (a second tap within 1 s is ignored). */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        idle();
    }

    /** Clears a field of the latest dialog and types into it key by key. */
    private static void type(int id, String keys) {
        EditText edit = dialog().findViewById(id);
        edit.setText("");
        for (char c : keys.toCharArray()) edit.append(String.valueOf(c));
    }

    /** The text of the latest toast, also when it shows utilcode's own toast view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String field(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void readingsFillGradeAndSlide() throws Exception {
        activity = launch();
        // Navigation position 2 is the settings page; its sound and vibrate alarm switches are
        // turned on before measuring, then position 0 goes back home.
        tap(activity.findViewById(R.id.rv_home_navigation), 2);
        View settings = page(activity, 2).getView();
        settings.findViewById(R.id.switch_sound_alarm).performClick();
        settings.findViewById(R.id.switch_vibrate_alarm).performClick();
        tap(activity.findViewById(R.id.rv_home_navigation), 0);
        simple();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);

        // Under the preset limits (170 over, 30 under), 40 and 60 are in range, so nothing
        // vibrates and no limit label lights.
        read(1, 40);
        read(1, 60);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(lit(R.id.tv_up_limit_value) || lit(R.id.tv_down_limit_value));
        // 200 passes the upper limit of 170: the up-limit label lights, the phone vibrates for 300
        // ms and the alarm sound plays.
        read(2, 200);
        assertTrue(lit(R.id.tv_up_limit_value));
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // SoundUtils keeps its pool in a private field; the shadow is told the alarm resource has
        // loaded before the check that it was played.
        Field poolField = SoundUtils.class.getDeclaredField("mSoundPool");
        poolField.setAccessible(true);
        SoundPool pool = (SoundPool) poolField.get(SoundUtils.getInstance());
        shadowOf(pool).notifyResourceLoaded(R.raw.alram, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alram));
        // For 40, 60 and 200 the mean is 100; the squared deviations 3600 + 1600 + 10000 = 15200,
        // divided by 3 and rooted, give 71.18, shown as 71.2 (population standard deviation).
        assertEquals("3/50", text(R.id.tv_current_count));
        assertEquals("200", text(R.id.tv_max_value));
        assertEquals("40.0", text(R.id.tv_min_value));
        assertEquals("100", text(R.id.tv_average_value));
        assertEquals("71.2", text(R.id.tv_standard_value));
        View list = page.findViewById(R.id.recycler_view);
        // Only the newest reading's row, position 2, is selected, and its result reads as over the
        // upper limit.
        assertTrue(row(list, 2).isSelected() && !row(list, 0).isSelected());
        assertEquals(app().getString(R.string.out_up_limit),
                ((TextView) row(list, 2).findViewById(R.id.tv_measure_result)).getText().toString());

        // 400 passes the severe limit of 350, which lights the severe label instead of the plain
        // upper one; 10 then falls below 30.
        read(1, 400);
        assertTrue(lit(R.id.tv_severely_out_up_limit_value));
        assertFalse(lit(R.id.tv_up_limit_value));
        read(1, 10);
        assertTrue(lit(R.id.tv_down_limit_value));
        // A type-4 reading of 0 still counts as the sixth reading, but it clears the lower
        // highlight and leaves the minimum at 10.0.
        read(4, 0);
        assertFalse(lit(R.id.tv_down_limit_value));
        assertEquals("6/50", text(R.id.tv_current_count));
        assertEquals("10.0", text(R.id.tv_min_value));

        // Readings 6 to 49 fill all 50 slots. The 51st (type 3, value 50) slides the list: 40
        // drops off, 60 moves into the first slot and the new reading takes the last.
        for (int i = 6; i < 50; i++) read(1, 100 + i);
        read(3, 50);
        assertEquals("50/50", text(R.id.tv_current_count));
        assertEquals(60f, item(0).getValue(), 0);
        assertEquals(50f, item(49).getValue(), 0);
        assertEquals(3, item(49).getType());
    }

    @Test
    public void groupNameEditedAndKept() {
        simple();
        // The name dialog starts with the current name; an empty name is refused and the dialog
        // stays open.
        click(R.id.tv_group_name);
        assertEquals("Group1", field(R.id.et_input_message));
        type(R.id.et_input_message, "");
        confirm();
        assertTrue(dialog().isShowing());
        // Typed key by key so the field's input rules apply. The expected name drops the hyphen
        // and space and keeps the first 20 of the remaining 29 characters.
        type(R.id.et_input_message, "线A-1 abcdefghijklmnopqrstuvwxyz");
        confirm();
        assertFalse(dialog().isShowing());
        assertEquals("线A1abcdefghijklmnopq", text(R.id.tv_group_name));
        simple();
        assertEquals("线A1abcdefghijklmnopq", text(R.id.tv_group_name));
    }

    @Test
    public void countResizesAndClears() {
        simple();
        read(1, 40);
        // Setting the count to 3 takes two confirmations; afterwards the earlier reading is gone
        // and both the counter and the list shrink to 3 slots.
        click(R.id.tv_max_count);
        type(R.id.et_input_message, "3");
        confirm();
        confirm();
        assertEquals("3", text(R.id.tv_max_count));
        assertEquals("0/3", text(R.id.tv_current_count));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The first slot is empty again (type -1), and the new size survives the relaunch.
        assertEquals(-1, item(0).getType());
        simple();
        assertEquals("0/3", text(R.id.tv_current_count));
    }

    @Test
    public void limitsDialogAppliesRefusesAndRestores() {
        simple();
        // 40 is in range under the preset limits; the limits typed next (300/150/50/10) put it
        // under the lower limit of 50.
        read(1, 40);
        click(R.id.layout_limit);
        type(R.id.edit_severely_out_up_limit, "300");
        type(R.id.edit_out_up_limit, "150");
        type(R.id.edit_out_down_limit, "50");
        type(R.id.edit_severely_out_down_limit, "10");
        confirm();
        assertEquals("150", text(R.id.tv_up_limit_value));
        // The stored reading is regraded at once: its result becomes 1 and the lower-limit label
        // lights.
        assertEquals(1, item(0).getResult());
        assertTrue(lit(R.id.tv_down_limit_value));
        simple();
        assertEquals("300", text(R.id.tv_severely_out_up_limit_value));

        click(R.id.layout_limit);
        // A lower limit equal to the upper limit of 150 is refused with a toast, and the dialog
        // stays open.
        type(R.id.edit_out_down_limit, "150");
        confirm();
        assertEquals(app().getString(R.string.input_limit_error), toast());
        assertTrue(dialog().isShowing());
        // The reset switch refills the fields with the preset 350, 170, 30 and 0, compared here as
        // one joined string.
        dialog().findViewById(R.id.switch_reset_default).performClick();
        assertEquals("350170300", field(R.id.edit_severely_out_up_limit) + field(R.id.edit_out_up_limit)
                + field(R.id.edit_out_down_limit) + field(R.id.edit_severely_out_down_limit));
        confirm();
        assertEquals("30", text(R.id.tv_down_limit_value));
        // With the lower limit back at 30, the 40 reading is regraded to 0, and the restored
        // limits survive a relaunch.
        assertEquals(0, item(0).getResult());
        simple();
        assertEquals("170", text(R.id.tv_up_limit_value));
    }

    @Test
    public void deleteOneAndClearAll() {
        simple();
        read(1, 40);
        read(1, 60);
        read(1, 80);
        // The delete icon of row 1 removes the 60, so 80 moves up into slot 1 and the average of
        // 40 and 80 is 60.0.
        row(page.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_delete).performClick();
        idle();
        confirm();
        assertEquals("2/50", text(R.id.tv_current_count));
        assertEquals(80f, item(1).getValue(), 0);
        assertEquals("60.0", text(R.id.tv_average_value));
        simple();
        assertEquals("2/50", text(R.id.tv_current_count));
        // The page's own delete icon clears every reading, leaving slot 0 empty (type -1).
        click(R.id.iv_delete);
        confirm();
        assertEquals("0/50", text(R.id.tv_current_count));
        assertEquals(-1, item(0).getType());
        simple();
        assertEquals("0/50", text(R.id.tv_current_count));
    }

    /** Waits for the export worker, then returns the share chooser's inner intent. */
    private Intent shared() throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, because the export finishes off the main
        // thread; idle() lets it post the chooser.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent as its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File file(String name) {
        // Exports are written under the app's files directory, external storage first, where the
        // test reads them back.
        return new File(PathUtils.getFilesPathExternalFirst(), name);
    }

    /** Shares the group as the export type at the given list position; returns the shared file. */
    private byte[] share(int type, String name, String mime) throws Exception {
        // Share asks for a confirmation, then an export type from a list (0 PDF, 1 CSV, 2 text),
        // then a final confirmation.
        click(R.id.iv_share);
        confirm();
        tap(dialog().findViewById(R.id.rv_select_list), type);
        confirm();
        Intent send = shared();
        // Once sharing starts, the activity must no longer be showing its dialog.
        assertFalse(activity.isShowDialog());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mime, send.getType());
        assertEquals(name, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The shared URI names the file, and its bytes are read from that file on disk.
        return Files.readAllBytes(file(name).toPath());
    }

    @Test
    public void simpleExportsShareTheirFiles() throws Exception {
        simple();
        read(1, 40);
        read(1, 200);
        // The PDF export also leaves Group1.png; the single PDF page has that image's width and
        // height.
        PdfReader pdf = new PdfReader(share(0, "Group1.pdf", "application/pdf"));
        byte[] png = Files.readAllBytes(file("Group1.png").toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(image.getHeight(), pdf.getPageSize(1).getHeight(), 0);
        assertEquals(image.getWidth(), pdf.getPageSize(1).getWidth(), 0);
        String csv = new String(share(1, "Group1.csv", "text/csv"), StandardCharsets.UTF_8);
        // The CSV has a comma before the 200 reading and labels it over the upper limit; the text
        // export contains no commas at all.
        assertTrue(csv, csv.contains(",200 ") && csv.contains(app().getString(R.string.out_up_limit)));
        String txt = new String(share(2, "Group1.txt", "text/plain"), StandardCharsets.UTF_8);
        assertTrue(txt, txt.contains("40.0") && txt.contains(app().getString(R.string.normal)) && !txt.contains(","));
    }

    /** The strings the pages show, read as the UCS-2 codes of the UniGB-UCS2-H font. */
    private static String pdfText(File pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        List<PdfObject> operands = new ArrayList<>();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            PdfContentParser parser = new PdfContentParser(new PRTokeniser(reader.getPageContent(p)));
            // parse fills operands with the operands of one content operator and returns an empty
            // list at the end of the stream.
            while (!parser.parse(operands).isEmpty()) {
                for (PdfObject o : operands) {
                    // String operands hold two-byte UCS-2 codes, so decoding them as UTF-16BE
                    // recovers the text; '|' separates the pieces.
                    if (o.isString()) text.append(new String(o.getBytes(), StandardCharsets.UTF_16BE)).append('|');
                }
            }
        }
        return text.toString();
    }

    @Test
    public void textPdfCarriesChineseLabels() throws Exception {
        simple();
        read(1, 40);
        // Calls the exporter directly under the name report and waits for its share intent, so the
        // file is complete before it is parsed.
        FileExportUtils.exportPDF(activity, "report", DBUtils.getSimpleInfo());
        assertEquals("application/pdf", shared().getType());
        String pdf = pdfText(file("report.pdf"));
        // Expects the group name, the 40.0 reading with its normal grade, and the Chinese column
        // and limit labels.
        assertTrue(pdf, pdf.contains("Group1") && pdf.contains("序号") && pdf.contains("最大值") && pdf.contains("严重超出上限")
                && pdf.contains("40.0") && pdf.contains("正常"));
    }
}
