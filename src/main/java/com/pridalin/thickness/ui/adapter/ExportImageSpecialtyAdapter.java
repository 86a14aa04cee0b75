/*
 * Binds professional-mode measurement records to rows of the exported image. Each row shows a
 * numbered name, a result label from getMeasureResult and six value cells, each holding a
 * formatted reading above its type label. The cells read values 0 to 5 of the record in fixed
 * order, so every record must carry at least six values.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.MyUtils;

/**
 *    desc   : 导出图片专业数据适配器
 */
public final class ExportImageSpecialtyAdapter extends AppAdapter<SpecialtyInfo.MeasureData> {

    public ExportImageSpecialtyAdapter(Context context) {
        super(context);
    }

    @Override
    public ExportImageSpecialtyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExportImageSpecialtyAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final View layout_item;
        private final TextView tv_position_name;
        private final TextView tv_measure_result;
        private final TextView tv_measure_result_value_type_1;
        private final TextView tv_measure_result_value_type_2;
        private final TextView tv_measure_result_value_type_3;
        private final TextView tv_measure_result_value_type_4;
        private final TextView tv_measure_result_value_type_5;
        private final TextView tv_measure_result_value_type_6;

        private ViewHolder() {
            super(R.layout.view_export_image_specialty_item);
            layout_item = findViewById(R.id.layout_item);
            tv_position_name = findViewById(R.id.tv_position_name);
            tv_measure_result = findViewById(R.id.tv_measure_result);
            tv_measure_result_value_type_1 = findViewById(R.id.tv_measure_result_value_type_1);
            tv_measure_result_value_type_2 = findViewById(R.id.tv_measure_result_value_type_2);
            tv_measure_result_value_type_3 = findViewById(R.id.tv_measure_result_value_type_3);
            tv_measure_result_value_type_4 = findViewById(R.id.tv_measure_result_value_type_4);
            tv_measure_result_value_type_5 = findViewById(R.id.tv_measure_result_value_type_5);
            tv_measure_result_value_type_6 = findViewById(R.id.tv_measure_result_value_type_6);
        }

        @Override
        public void onBindView(int position) {
            SpecialtyInfo.MeasureData data = getItem(position);
            // Numbers the entry from 1 and joins it to the name with a dot, e.g. position 0 with
            // name A gives 1.A.
            tv_position_name.setText((position + 1) + "." + data.getName());
            tv_measure_result.setText(getMeasureResult(data.getResult()));
            // Each cell puts the formatted value on the first line and the type label on the
            // second; its list index is fixed, so a record with fewer than six values makes get
            // throw IndexOutOfBoundsException during binding.
            tv_measure_result_value_type_1.setText(MyUtils.getFormatValue(data.getValues().get(0).getType(), data.getValues().get(0).getValue()) + "\n" + MyUtils.getMatrixType(data.getValues().get(0).getType()));
            tv_measure_result_value_type_2.setText(MyUtils.getFormatValue(data.getValues().get(1).getType(), data.getValues().get(1).getValue()) + "\n" + MyUtils.getMatrixType(data.getValues().get(1).getType()));
            tv_measure_result_value_type_3.setText(MyUtils.getFormatValue(data.getValues().get(2).getType(), data.getValues().get(2).getValue()) + "\n" + MyUtils.getMatrixType(data.getValues().get(2).getType()));
            tv_measure_result_value_type_4.setText(MyUtils.getFormatValue(data.getValues().get(3).getType(), data.getValues().get(3).getValue()) + "\n" + MyUtils.getMatrixType(data.getValues().get(3).getType()));
            tv_measure_result_value_type_5.setText(MyUtils.getFormatValue(data.getValues().get(4).getType(), data.getValues().get(4).getValue()) + "\n" + MyUtils.getMatrixType(data.getValues().get(4).getType()));
            tv_measure_result_value_type_6.setText(MyUtils.getFormatValue(data.getValues().get(5).getType(), data.getValues().get(5).getValue()) + "\n" + MyUtils.getMatrixType(data.getValues().get(5).getType()));
        }
    }

    /**
     * Maps a result code to its label: normal, out of lower limit, out of upper limit, severely
     * out of lower limit or severely out of upper limit, each taken from string resources.
     */
    private String getMeasureResult(int result) {
        switch (result) {
            case AppConstant.MeasureResultLimit.NORMAL: {
                return StringUtils.getString(R.string.normal);
            }
            case AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT: {
                return StringUtils.getString(R.string.out_down_limit_str);
            }
            case AppConstant.MeasureResultLimit.OUT_UP_LIMIT: {
                return StringUtils.getString(R.string.out_up_limit_str);
            }
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT: {
                return StringUtils.getString(R.string.severely_out_down_limit_str);
            }
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT: {
                return StringUtils.getString(R.string.severely_out_up_limit_str);
            }
            // Any code outside the five handled constants yields an empty string, so the result
            // cell stays blank rather than failing.
            default: {
                return "";
            }
        }
    }
}
