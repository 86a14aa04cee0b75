/*
 * Turns a measurement record into a file and hands it to the system share sheet. Grouped simple
 * readings can go to padded TXT/CSV text, to a PNG snapshot of an off-screen report layout
 * (optionally wrapped in a PDF), or to an iText-built PDF. Per-part vehicle readings can go to TXT
 * or to a PNG/PDF snapshot. Every export writes its file in a single-thread background task whose
 * callback either calls shareFile or shows a failure toast. The methods taking an AppActivity show
 * its dialog before the work and hide it in that callback. The text exports pad columns through
 * autoAppendStr and isChinese, which count CJK characters as two cells.
 */
package com.pridalin.thickness.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.List;
import com.itextpdf.layout.element.ListItem;
import com.itextpdf.layout.element.Paragraph;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.Permissions;
import com.pridalin.thickness.app.AppActivity;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.ui.adapter.ExportImageSimpleAdapter;
import com.pridalin.thickness.ui.adapter.ExportImageSpecialtyAdapter;
import com.pridalin.thickness.widget.CarView;

import java.io.File;
import java.lang.Character.UnicodeBlock;

/**
 *    desc   : 文件导出工具类
 */
public class FileExportUtils {

    /**
     * MIME types passed to shareFile so the chooser offers apps for the written format. Text
     * exports pick CSV or TXT, and image exports pick PDF or PNG, by the same flag that chose the
     * file suffix.
     */
    private static final String MIME_TYPE_PDF = "application/pdf";
    private static final String MIME_TYPE_PNG = "image/png";
    private static final String MIME_TYPE_CSV = "text/csv";
    private static final String MIME_TYPE_TXT = "text/plain";

    /**
     * Writes the simple record as a text table: a header, a dashed rule, one row per reading and a
     * summary block. The file goes to the external-first files directory and is shared once
     * written.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public static void exportSimpleText(AppActivity activity, boolean isCSV, String fileName, SimpleInfo simpleInfo){
        // A null record returns before showDialog, so no dialog is left open and nothing is
        // written.
        if (simpleInfo == null){
            return;
        }

        activity.showDialog();

        // An empty or null name falls back to the group name.
        String targetFileName = TextUtils.isEmpty(fileName) ? simpleInfo.getGroupName() : fileName;
        String dirPath = PathUtils.getFilesPathExternalFirst();
        String suffix = isCSV ? ".csv" : ".txt";
        // For TXT the separator is empty, so every separator append adds nothing and columns line
        // up only through padding. For CSV the padding spaces become part of each cell's text.
        String separator = isCSV ? "," : "";
        final String path = PathUtils.join(dirPath, targetFileName + suffix);

        StringBuffer stringBuffer = new StringBuffer();

        // Header row: group name and unit, then two more separators. In CSV this gives two
        // trailing empty cells, so the row has four fields like the table below.
        stringBuffer.append(simpleInfo.getGroupName());
        stringBuffer.append(separator);
        stringBuffer.append(StringUtils.getString(R.string.data_unit));
        stringBuffer.append(separator);
        stringBuffer.append(separator);
        stringBuffer.append("\n");
        // Dashed rule: each "----" is padded to its column width, e.g. to 20 it gains 16 spaces.
        // This matches the 20, 20, 30, 30 widths used by the headings and data rows.
        stringBuffer.append(autoAppendStr("----", 20));
        stringBuffer.append(separator);
        stringBuffer.append(autoAppendStr("----", 20));
        stringBuffer.append(separator);
        stringBuffer.append(autoAppendStr("----", 30));
        stringBuffer.append(separator);
        stringBuffer.append(autoAppendStr("----", 30));
        stringBuffer.append(separator);
        stringBuffer.append("\n");
        // A heading such as 序号 has width 4 in autoAppendStr, so it gets 16 spaces to reach 20.
        stringBuffer.append(autoAppendStr(StringUtils.getString(R.string.serial_number), 20));//序号
        stringBuffer.append(separator);
        stringBuffer.append(autoAppendStr(StringUtils.getString(R.string.measure_value), 20));//测量值
        stringBuffer.append(separator);
        stringBuffer.append(autoAppendStr(StringUtils.getString(R.string.matrix), 30));//基体
        stringBuffer.append(separator);
        stringBuffer.append(autoAppendStr(StringUtils.getString(R.string.remark), 30));//备注
        stringBuffer.append("\n");
        // Each reading becomes one row: the 1-based index, the value formatted by MyUtils
        // according to its type, the matrix type text and the result text.
        for (int i = 0; i < simpleInfo.getData().size(); i++) {
            // A row that throws is skipped after printing its trace. Cells appended before the
            // failure stay in the buffer with no line break, so that text runs into the next row.
            try {
                SimpleInfo.MeasureData measureData = simpleInfo.getData().get(i);
                stringBuffer.append(autoAppendStr(String.valueOf(i + 1), 20));
                stringBuffer.append(separator);
                stringBuffer.append(autoAppendStr(MyUtils.getFormatValue(measureData.getType(), measureData.getValue()), 20));
                stringBuffer.append(separator);

                stringBuffer.append(autoAppendStr(MyUtils.getMatrixType(measureData.getType()),30));
                stringBuffer.append(separator);

                stringBuffer.append(autoAppendStr(MyUtils.getSimpleResult(measureData.getResult()), 30));
                stringBuffer.append("\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Summary block: a second rule, then label/value pairs each padded to 21. Max, min,
        // average and standard values go through MyUtils.formatValueStr, while the count and the
        // four limit fields use String.valueOf.
        stringBuffer.append(autoAppendStr("----", 20)).append(separator)
                .append(autoAppendStr("----", 20)).append(separator)
                .append(autoAppendStr("----", 30)).append(separator)
                .append(autoAppendStr("----", 30)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.project), 21)).append(separator)
                .append(autoAppendStr(StringUtils.getString(R.string.value), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.count_total), 21)).append(separator)
                .append(autoAppendStr(String.valueOf(simpleInfo.getMaxCount()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.max_value), 21)).append(separator)
                .append(autoAppendStr(MyUtils.formatValueStr(simpleInfo.getMax_value()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.min_value), 21)).append(separator)
                .append(autoAppendStr(MyUtils.formatValueStr(simpleInfo.getMin_value()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.average_value), 21)).append(separator)
                .append(autoAppendStr(MyUtils.formatValueStr(simpleInfo.getAverage_value()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.standard_value), 21)).append(separator)
                .append(autoAppendStr(MyUtils.formatValueStr(simpleInfo.getStandard_value()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.severely_out_up_limit), 21)).append(separator)//严重超上限
                .append(autoAppendStr(String.valueOf(simpleInfo.getSeverely_out_up_limit()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.up_limit), 21)).append(separator)//上限
                .append(autoAppendStr(String.valueOf(simpleInfo.getOut_up_limit()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.down_limit), 21)).append(separator)//下限
                .append(autoAppendStr(String.valueOf(simpleInfo.getOut_down_limit()), 21)).append("\n")
                .append(autoAppendStr(StringUtils.getString(R.string.severely_out_down_limit), 21)).append(separator)//严重超下限
                .append(autoAppendStr(String.valueOf(simpleInfo.getSeverely_out_down_limit()), 21)).append("\n");

        // The buffer is complete before the task starts, and the single background thread only
        // reads it to write the file.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return FileIOUtils.writeFileFromString(path, stringBuffer.toString());
            }

            @Override
            public void onSuccess(Boolean result) {
                // The dialog is hidden first, so it closes whether the write succeeded or not. The
                // result and path are then logged at error level.
                activity.hideDialog();
                LogUtils.e("文件写入结果", result, path);
                if (result){
                    // Sharing runs only after a successful write; a failed write shows the failure
                    // toast instead.
                    shareFile(activity, path, isCSV ? MIME_TYPE_CSV : MIME_TYPE_TXT);
                } else{
                    ToastUtils.showShort(StringUtils.getString(R.string.export_file_failure));
                }
            }
        });
    }

    /**
     * Draws the simple record into an off-screen report layout and snapshots it to a bitmap, then
     * saves that as PNG. When isPDF is set, it also wraps the saved PNG in a one-page PDF.
     * Whichever file matches isPDF is then shared.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public static void exportSimpleImage(AppActivity activity, boolean isPDF, String fileName, SimpleInfo simpleInfo){
        activity.showDialog();
        // The layout is inflated with no parent, so it is not shown on screen; it serves only as
        // the source of the bitmap.
        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.view_export_image_simple, null);
        TextView tvGroupName = viewGroup.findViewById(R.id.tv_group_name);
        RecyclerView recyclerView = viewGroup.findViewById(R.id.recycler_view);

        TextView tvMaxCount = viewGroup.findViewById(R.id.tv_max_count);
        TextView tvMaxValue = viewGroup.findViewById(R.id.tv_max_value);
        TextView tvMinValue = viewGroup.findViewById(R.id.tv_min_value);
        TextView tvAverageValue = viewGroup.findViewById(R.id.tv_average_value);
        TextView tvStandardValue = viewGroup.findViewById(R.id.tv_standard_value);
        TextView tvSeverelyOutUpLimitValue = viewGroup.findViewById(R.id.tv_severely_out_up_limit_value);
        TextView tvUpLimitValue = viewGroup.findViewById(R.id.tv_up_limit_value);
        TextView tvDownLimitValue = viewGroup.findViewById(R.id.tv_down_limit_value);
        TextView tvSeverelyOutDownLimitValue = viewGroup.findViewById(R.id.tv_severely_out_down_limit_value);


        // These fields show raw String.valueOf output rather than the MyUtils formatting used by
        // the text export.
        tvGroupName.setText(String.valueOf(simpleInfo.getGroupName()));
        tvMaxCount.setText(String.valueOf(simpleInfo.getMaxCount()));
        tvMaxValue.setText(String.valueOf(simpleInfo.getMax_value()));
        tvMinValue.setText(String.valueOf(simpleInfo.getMin_value()));
        tvAverageValue.setText(String.valueOf(simpleInfo.getAverage_value()));
        tvStandardValue.setText(String.valueOf(simpleInfo.getStandard_value()));
        tvSeverelyOutUpLimitValue.setText(String.valueOf(simpleInfo.getSeverely_out_up_limit()));
        tvUpLimitValue.setText(String.valueOf(simpleInfo.getOut_up_limit()));
        tvDownLimitValue.setText(String.valueOf(simpleInfo.getOut_down_limit()));
        tvSeverelyOutDownLimitValue.setText(String.valueOf(simpleInfo.getSeverely_out_down_limit()));

        // The bitmap is taken on the calling thread after every field and the adapter have been
        // filled; the background task only encodes and writes it.
        ExportImageSimpleAdapter simpleAdapter = new ExportImageSimpleAdapter(activity);
        recyclerView.setAdapter(simpleAdapter);
        simpleAdapter.setData(simpleInfo.getData());
        Bitmap bitmap = ImageUtils.view2Bitmap(viewGroup);
        String dirPath = PathUtils.getFilesPathExternalFirst();
        // Both paths share the base name. The PNG is written in both modes because the PDF reads
        // its image back from imagePath.
        String imagePath = PathUtils.join(dirPath, fileName + ".png");
        String pdfPath = PathUtils.join(dirPath, fileName + ".pdf");
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    //生成长图
                    boolean save = ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG);
                    // A failed PNG save returns false without attempting the PDF, since the PDF
                    // depends on that file.
                    if (save) {
                        if (isPDF) {
                            //生成PDF
                            FileUtils.createFileByDeleteOldFile(pdfPath);
                            // Any earlier PDF at this path has just been deleted and recreated
                            // empty, so the writer starts from a fresh file.
                            PdfWriter writer = new PdfWriter(pdfPath);
                            PdfDocument pdfDocument = new PdfDocument(writer);
                            // The page size equals the bitmap's pixel width and height taken as
                            // PDF points. For example, a 1080×4000 bitmap gives a 1080×4000 page,
                            // so the long image fills a single page.
                            PageSize pageSize = new PageSize(bitmap.getWidth(), bitmap.getHeight());
                            Document document = new Document(pdfDocument, pageSize);//页面大小与长图一致
                            // The Document must exist before addNewPage. Its constructor sets the
                            // PDF's default page size, which the new page takes; adding the page
                            // first would give it the library's default size instead.
                            PdfCanvas pdfCanvas = new PdfCanvas(pdfDocument.addNewPage());//根据文档添加一页
                            ImageData imageData = ImageDataFactory.create(imagePath);//获取长图数据
                            // The final false adds the image as an image XObject rather than as
                            // inline image data.
                            pdfCanvas.addImageFittedIntoRectangle(imageData, pageSize, false);//添加长图到PDF页面
                            // Closing the Document also closes the PdfDocument and its writer,
                            // which flushes the page into pdfPath.
                            document.close();
                        }
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The layout's children are cleared on every outcome, after the bitmap has
                    // been captured.
                    viewGroup.removeAllViews();
                }
                // Reached only after a caught exception, e.g. an iText I/O failure, so the
                // callback reports failure.
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                activity.hideDialog();
                if (result){
                    // The shared file and its MIME type follow isPDF. In PDF mode the PNG remains
                    // in the directory beside it.
                    shareFile(activity, isPDF ? pdfPath : imagePath, isPDF ? MIME_TYPE_PDF : MIME_TYPE_PNG);
                } else{
                    ToastUtils.showShort(R.string.export_file_failure);
                }
            }
        });

    }

    /**
     * Writes a vehicle record as a plain-text report: a vehicle info block, one line per measured
     * part listing all its readings, and an evaluator footer. This export is always TXT and is
     * shared as text/plain.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public static void exportSpecialtyText(AppActivity activity, String fileName, SpecialtyInfo specialtyInfo){
        if (specialtyInfo == null){
            return;
        }

        // As in the simple text export, the dialog appears only after the null check, and the
        // vehicle name replaces an empty file name.
        activity.showDialog();

        String targetFileName = TextUtils.isEmpty(fileName) ? specialtyInfo.getCarName() : fileName;
        String dirPath = PathUtils.getFilesPathExternalFirst();
        String suffix = ".txt";
        final String path = PathUtils.join(dirPath, targetFileName + suffix);

        StringBuffer stringBuffer = new StringBuffer();
        // Vehicle block: each label resource is joined to its value by a full-width colon, and the
        // two mileage lines are indented by four spaces. The car type is an int resource id passed
        // back through StringUtils.getString.
        stringBuffer.append(StringUtils.getString(R.string.title_car_info)).append("    ").append(StringUtils.getString(MyUtils.getCarType(specialtyInfo.getCarType())))
                .append("\n")
                .append(StringUtils.getString(R.string.car_info_brand_type)).append("：").append(specialtyInfo.getBrandType())
                .append("\n")
                .append(StringUtils.getString(R.string.car_info_plate_number)).append("：").append(specialtyInfo.getPlateNumber())
                .append("\n")
                .append(StringUtils.getString(R.string.car_run_km))
                .append("\n")
                .append("    ").append(StringUtils.getString(R.string.car_info_dash_board)).append("：").append(specialtyInfo.getDashBoardKM())
                .append("\n")
                .append("    ").append(StringUtils.getString(R.string.car_info_presumption)).append("：").append(specialtyInfo.getPresumptionKM())
                .append("\n")
                .append(StringUtils.getString(R.string.car_info_vehicle_identification_number_2)).append("：").append(specialtyInfo.getVIN())
                .append("\n")
                .append(StringUtils.getString(R.string.car_info_color)).append("：").append(specialtyInfo.getColor())
                .append("\n")
                .append(StringUtils.getString(R.string.car_info_owner_name)).append("：").append(specialtyInfo.getOwnerName())
                .append("\n")
                .append("\n")
                .append(StringUtils.getString(R.string.title_test_report))
                .append("\n")
                .append(StringUtils.getString(R.string.car_part)).append("[").append(StringUtils.getString(R.string.film_thickness)).append("]-[").append(StringUtils.getString(R.string.evaluation_result)).append("]")
                .append("\n");
        // Each part line reads NN.name：{values}-result. For example, the first part with two
        // readings becomes 01.name：{v1type1,v2type2}-result, where each reading's matrix type text
        // follows its value.
        for (int i = 0; i < specialtyInfo.getData().size(); i++) {
            // A part that throws is skipped after printing its trace. Text already appended for
            // that part stays in the buffer.
            try {
                SpecialtyInfo.MeasureData measureData = specialtyInfo.getData().get(i);
                // Indexes below 9 get a leading zero: i=0 prints 01, i=8 prints 09 and i=9 prints
                // 10. The mixed String/int ternary is appended as an Object either way.
                stringBuffer.append(i < 9 ? "0" + (i + 1) : i + 1).append(".").append(measureData.getName()).append("：").append("{");
                // A comma goes between readings but not after the last one. Three readings give
                // two commas, and an empty list gives {}.
                for (int j = 0; j < measureData.getValues().size(); j++) {
                    stringBuffer.append(measureData.getValues().get(j).getValue()).append(MyUtils.getMatrixType(measureData.getValues().get(j).getType()));
                    if (j != measureData.getValues().size() - 1){
                        stringBuffer.append(",");
                    }
                }
                stringBuffer.append("}")
                        .append("-").append(MyUtils.getSpecialtyResult(measureData.getResult()))
                        .append("\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Footer: each evaluator line is pushed right by five four-space groups (20 spaces) and
        // filled through a format resource that takes the value as its argument. The final note
        // line has no trailing newline.
        stringBuffer.append("\n")
                .append("    ").append("    ").append("    ").append("    ").append("    ").append(StringUtils.getString(R.string.car_info_evaluator_name_s, specialtyInfo.getEvaluatorName())).append("\n")
                .append("    ").append("    ").append("    ").append("    ").append("    ").append(StringUtils.getString(R.string.car_info_evaluator_units_s, specialtyInfo.getEvaluatorUnits())).append("\n")
                .append("    ").append("    ").append("    ").append("    ").append("    ").append(StringUtils.getString(R.string.car_info_evaluator_time_s, specialtyInfo.getEvaluatorTime())).append("\n")
                .append(StringUtils.getString(R.string.evaluator_result_only_reference));

        // Same write-then-share flow as the simple text export, always with the text/plain type.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return FileIOUtils.writeFileFromString(path, stringBuffer.toString());
            }

            @Override
            public void onSuccess(Boolean result) {
                activity.hideDialog();
                if (result){
                    shareFile(activity, path, MIME_TYPE_TXT);
                } else{
                    ToastUtils.showShort(StringUtils.getString(R.string.export_file_failure));
                }
            }
        });
    }

    /**
     * Builds the vehicle report image. It fills an off-screen layout with vehicle and evaluator
     * fields, draws the car diagram and the per-part list, and snapshots the result. It then saves
     * a PNG and, when isPDF is set, a one-page PDF, as the simple image export does.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public static void exportSpecialtyImage(AppActivity activity, boolean isPDF, String fileName, SpecialtyInfo specialtyInfo){
        activity.showDialog();
        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.view_export_image_specialty, null);

        CarView carView = viewGroup.findViewById(R.id.car_view);
        RecyclerView recyclerView = viewGroup.findViewById(R.id.recycler_view);

        TextView tvBrandType = viewGroup.findViewById(R.id.tv_brand_type);
        TextView tvPlateNumber = viewGroup.findViewById(R.id.tv_plate_number);
        TextView tvDashBoardKM = viewGroup.findViewById(R.id.tv_dash_board_km);
        TextView tvPresumptionKM = viewGroup.findViewById(R.id.tv_presumption_km);
        TextView tvVIN = viewGroup.findViewById(R.id.tv_vehicle_identification_number);
        TextView tvColor = viewGroup.findViewById(R.id.tv_color);
        TextView tvOwnerName = viewGroup.findViewById(R.id.tv_owner_name);
        TextView tvEvaluatorName = viewGroup.findViewById(R.id.tv_evaluator_name);
        TextView tvEvaluatorUnits = viewGroup.findViewById(R.id.tv_evaluator_units);
        TextView tvEvaluatorTime = viewGroup.findViewById(R.id.tv_evaluator_time);

        tvBrandType.setText(specialtyInfo.getBrandType());
        tvPlateNumber.setText(specialtyInfo.getPlateNumber());
        tvDashBoardKM.setText(specialtyInfo.getDashBoardKM());
        tvPresumptionKM.setText(specialtyInfo.getPresumptionKM());
        tvVIN.setText(specialtyInfo.getVIN());
        tvColor.setText(specialtyInfo.getColor());
        tvOwnerName.setText(specialtyInfo.getOwnerName());

        // Evaluator lines use the same format resources as the text export's footer, so both
        // outputs read alike.
        tvEvaluatorName.setText(StringUtils.getString(R.string.car_info_evaluator_name_s, specialtyInfo.getEvaluatorName()));
        tvEvaluatorUnits.setText(StringUtils.getString(R.string.car_info_evaluator_units_s, specialtyInfo.getEvaluatorUnits()));
        tvEvaluatorTime.setText(StringUtils.getString(R.string.car_info_evaluator_time_s, specialtyInfo.getEvaluatorTime()));

        //显示车体视图
        int viewMode = specialtyInfo.getViewMode();
        specialtyInfo.setViewMode(AppConstant.CarViewMode.MODE_2D);
        // The report draws the 2D view; the caller's own view mode is put back once it is drawn.
        // The white background makes the car area opaque white in the exported image.
        carView.setBackgroundColor(Color.WHITE);
        carView.showData(specialtyInfo, true);
        // Restored right after the draw call and before the bitmap is taken; the snapshot uses
        // whatever carView drew during showData.
        specialtyInfo.setViewMode(viewMode);

        ExportImageSpecialtyAdapter specialtyAdapter = new ExportImageSpecialtyAdapter(activity);
        recyclerView.setAdapter(specialtyAdapter);
        specialtyAdapter.setData(specialtyInfo.getData());
        // The snapshot is taken after the car view and list are filled; from here the flow matches
        // exportSimpleImage.
        Bitmap bitmap = ImageUtils.view2Bitmap(viewGroup);
        String dirPath = PathUtils.getFilesPathExternalFirst();
        String imagePath = PathUtils.join(dirPath, fileName + ".png");
        String pdfPath = PathUtils.join(dirPath, fileName + ".pdf");
        // Background task: the PNG is saved first, then a PDF page sized to the bitmap is built
        // from that PNG. The Document is created before addNewPage so the page takes the bitmap's
        // size, and closing it flushes the file.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    //生成长图
                    boolean save = ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG);
                    if (save) {
                        if (isPDF) {
                            //生成PDF
                            FileUtils.createFileByDeleteOldFile(pdfPath);
                            PdfWriter writer = new PdfWriter(pdfPath);
                            PdfDocument pdfDocument = new PdfDocument(writer);
                            PageSize pageSize = new PageSize(bitmap.getWidth(), bitmap.getHeight());
                            Document document = new Document(pdfDocument, pageSize);//页面大小与长图一致
                            PdfCanvas pdfCanvas = new PdfCanvas(pdfDocument.addNewPage());//根据文档添加一页
                            ImageData imageData = ImageDataFactory.create(imagePath);//获取长图数据
                            pdfCanvas.addImageFittedIntoRectangle(imageData, pageSize, false);//添加长图到PDF页面
                            document.close();
                        }
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Children are cleared on every outcome once the task has finished with the
                    // snapshot.
                    viewGroup.removeAllViews();
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                activity.hideDialog();
                if (result){
                    // Shares the PDF or the PNG depending on isPDF; a false result shows the
                    // failure toast instead.
                    shareFile(activity, isPDF ? pdfPath : imagePath, isPDF ? MIME_TYPE_PDF : MIME_TYPE_PNG);
                } else{
                    ToastUtils.showShort(R.string.export_file_failure);
                }
            }
        });

    }

    /**
     * Builds a text-style PDF of the simple record with iText: a group header, a column heading
     * line, a bulleted list with one coloured item per reading, and the same summary pairs as the
     * text export. It takes a plain Context and shows no dialog. All document building happens
     * inside the background task.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public static void exportPDF(Context context, String fileName, SimpleInfo simpleInfo){
        //使用iText生成PDF
        final String path = PathUtils.join(PathUtils.getFilesPathExternalFirst(), fileName + ".pdf");
        // The target is deleted and recreated empty on the calling thread before the task starts,
        // so an earlier PDF at this path is gone even if the new build fails.
        FileUtils.createFileByDeleteOldFile(path);
        // Columns are joined by nine spaces with no padding to a width, so they are not aligned
        // the way the text export's columns are.
        final String separator = "         ";//数据分割符  空格
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    PdfWriter writer = new PdfWriter(path);
                    PdfDocument pdfDocument = new PdfDocument(writer);//PDF文档
                    Document document = new Document(pdfDocument); // PDF文档写入到文档

                    // A CJK font with a horizontal UCS-2 encoding is set on every paragraph and
                    // list item so the localized labels can be drawn. If the font cannot be
                    // created, the exception ends the build and the task returns false.
                    PdfFont pdfFont = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H");

                    //第一行数据
                    Paragraph paragraph = new Paragraph(simpleInfo.getGroupName() + separator).setFont(pdfFont).add(StringUtils.getString(R.string.data_unit));
                    document.add(paragraph);
                    Paragraph paragraphTheadParagraph = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.serial_number) + separator)
                            .add(StringUtils.getString(R.string.measure_value) + separator)
                            .add(StringUtils.getString(R.string.remark));
                    document.add(paragraphTheadParagraph);

                    // Each item gets the U+2022 bullet, with 12 points between the bullet and its
                    // text.
                    List list = new List()
                            .setSymbolIndent(12)
                            .setListSymbol("\u2022")
                            .setFont(pdfFont);
                    //数据填充
                    for (int i = 0; i < simpleInfo.getData().size(); i++) {
                        // A reading that throws is left out of the list; the other readings still
                        // render.
                        try {
                            SimpleInfo.MeasureData measureData = simpleInfo.getData().get(i);
                            StringBuffer stringBuffer = new StringBuffer(100);
                            // Row text is the index, the raw value and the result text joined by
                            // the separator; the value is not passed through MyUtils formatting.
                            // For example, row 1 reads 1, nine spaces, the value, nine spaces,
                            // then the result.
                            stringBuffer.append(i + 1).append(separator)
                                    .append(measureData.getValue()).append(separator)
                                    .append(MyUtils.getSimpleResult(measureData.getResult()));
                            ListItem listItem = new ListItem(stringBuffer.toString());
                            // Every reading is drawn in the same dark red (180, 60, 60), whatever
                            // its result.
                            DeviceRgb color = new DeviceRgb(180, 60, 60);//RGB色值
                            listItem.setFont(pdfFont).setFontColor(color);
                            list.add(listItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is added after all items are built, so it sits as one block between
                    // the heading line and the summary.
                    document.add(list);


                    // Each summary pair is a label plus the separator, followed by String.valueOf
                    // of the field, unformatted.
                    Paragraph paragraphProjectParagraph = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.project) + separator)
                            .add(StringUtils.getString(R.string.value));
                    document.add(paragraphProjectParagraph);

                    Paragraph paragraphMaxCount = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.count_total) + separator)
                            .add(String.valueOf(simpleInfo.getMaxCount()));
                    document.add(paragraphMaxCount);
                    Paragraph paragraphMax = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.max_value) + separator)
                            .add(String.valueOf(simpleInfo.getMax_value()));
                    document.add(paragraphMax);
                    Paragraph paragraphMin = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.min_value) + separator)
                            .add(String.valueOf(simpleInfo.getMin_value()));
                    document.add(paragraphMin);

                    Paragraph paragraphAverage = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.average_value) + separator)
                            .add(String.valueOf(simpleInfo.getAverage_value()));
                    document.add(paragraphAverage);
                    Paragraph paragraphStandard = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.standard_value) + separator)
                            .add(String.valueOf(simpleInfo.getStandard_value()));
                    document.add(paragraphStandard);

                    Paragraph paragraphSeverelyOutUpLimit = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.severely_out_up_limit) + separator)
                            .add(String.valueOf(simpleInfo.getSeverely_out_up_limit()));
                    document.add(paragraphSeverelyOutUpLimit);
                    Paragraph paragraphUpLimit = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.up_limit) + separator)
                            .add(String.valueOf(simpleInfo.getOut_up_limit()));
                    document.add(paragraphUpLimit);
                    Paragraph paragraphDownLimit = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.down_limit) + separator)
                            .add(String.valueOf(simpleInfo.getOut_down_limit()));
                    document.add(paragraphDownLimit);
                    Paragraph paragraphSeverelyOutDownLimit = new Paragraph().setFont(pdfFont).add(StringUtils.getString(R.string.severely_out_down_limit) + separator)
                            .add(String.valueOf(simpleInfo.getSeverely_out_down_limit()));
                    document.add(paragraphSeverelyOutDownLimit);
                    // Closing writes out the document and releases the file. An exception anywhere
                    // above skips this and the task returns false.
                    document.close();//写入并关闭文档
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Logs the outcome and path, then shares through the passed Context. The
                // FLAG_ACTIVITY_NEW_TASK that shareFile sets lets startActivity work when this
                // Context is not an Activity.
                LogUtils.e("文件写入结果", result, path);
                if (result){
                    shareFile(context, path, MIME_TYPE_PDF);
                } else{
                    ToastUtils.showShort(StringUtils.getString(R.string.export_file_failure));
                }
            }
        });

    }

    /**
     * 导出报告时需要的  LOGO
     */
    private static String getLogoFile(){
        // The logo is cached as logo.png in the external-first files directory; an existing file
        // is returned as is, without being rewritten.
        String iconPath = PathUtils.join(PathUtils.getFilesPathExternalFirst(), "logo.png");
        if (FileUtils.isFileExists(iconPath)) {
            return iconPath;
        } else {
            //把res/mipmap/ic_splash_logo图片保存到本地  获得本地路径
            boolean save = ImageUtils.save(ImageUtils.getBitmap(R.mipmap.ic_splash_logo), iconPath, Bitmap.CompressFormat.PNG);
            // If saving the bitmap fails, the method falls through to the final return.
            if (save) {
                return iconPath;
            }
        }
        return "";
    }


    //自动补位
    public static String autoAppendStr(String str, int targetLength) {
        // A null input is treated as empty, so it comes back as targetLength spaces.
        if (str == null) {
            str = "";
        }
        try {
            // Display width: characters that isChinese accepts count 2 and all others count 1. For
            // example, 测量值 has width 6, so padding to 20 appends 14 spaces and returns 17
            // characters.
            int len = 0;
            for(int i=0; i<str.length(); i++){
                if(isChinese(str.charAt(i))){
                    len += 2;
                }else{
                    len++;
                }
            }
            // Strings already at or past the target are returned untouched and never truncated, so
            // a long value pushes later columns to the right.
            if(len >= targetLength){
                return str;
            }

            // Padding is plain spaces appended on the right, one per missing width unit. For
            // example, "12.5" has width 4, so padded to 21 it gets 17 spaces.
            int complement = targetLength - len;
            for (int i = 0; i < complement; i++) {
                str += " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 判断该字符是否为中文字符,包含符号
     */
    private static boolean isChinese(char c){
        // Looks up the block of a single UTF-16 char. The accepted blocks include CJK ideographs,
        // CJK symbols and punctuation, halfwidth and fullwidth forms, and general punctuation, so
        // a character such as the full-width colon ： also counts as double width.
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
            || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
            || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
            || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
            || ub ==  UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
            || ub == UnicodeBlock.GENERAL_PUNCTUATION){
            return true;
        }
        return false;
    }

    /**
     * 通过分享功能把文件分享出去
     */
    public static void shareFile(Context context, String filePath, String mimeType) {
        // Builds an ACTION_SEND intent carrying the file as EXTRA_STREAM with the given MIME type;
        // the URI comes from UriUtils.file2Uri for the path.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = UriUtils.file2Uri(new File(filePath));
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Above API level M the intent carries read and write URI grant flags; on M and below only
        // NEW_TASK is set. setFlags replaces any flags set earlier rather than adding to them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Every package whose activity resolves the intent is explicitly granted read and write
        // access to the URI. MATCH_DEFAULT_ONLY limits this list to activities that accept the
        // default category.
        java.util.List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The intent is wrapped in a chooser titled by the share_title resource and started from
        // the given Context.
        context.startActivity(Intent.createChooser(shareIntent, StringUtils.getString(R.string.share_title)));
    }

}
