/*
 * Binds simple-mode measurement records to rows of the exported image, one row per reading, with
 * its index, formatted value, type label and result text, all produced through MyUtils.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.other.MyUtils;

/**
 *    desc   : 导出图片简洁数据适配器
 */
public final class ExportImageSimpleAdapter extends AppAdapter<SimpleInfo.MeasureData> {

    public ExportImageSimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public ExportImageSimpleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExportImageSimpleAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView tv_measure_value;
        private final TextView tv_measure_type;
        private final TextView tv_measure_result;

        private ViewHolder() {
            super(R.layout.view_export_image_simple_item);
            tv_position = findViewById(R.id.tv_position);
            tv_measure_value = findViewById(R.id.tv_measure_value);
            tv_measure_type = findViewById(R.id.tv_measure_type);
            tv_measure_result = findViewById(R.id.tv_measure_result);
        }

        @Override
        public void onBindView(int position) {
            SimpleInfo.MeasureData data = getItem(position);
            // Positions are shown 1-based, so the record at position 0 reads 1.
            tv_position.setText(String.valueOf(position + 1));
            // Formatting receives the record's type along with its value, so both fields must come
            // from the same record.
            tv_measure_value.setText(MyUtils.getFormatValue(data.getType(), data.getValue()));
            tv_measure_type.setText(MyUtils.getMatrixType(data.getType()));
            // The result code is turned into display text by MyUtils.getSimpleResult, without the
            // colouring used in the on-screen list.
            tv_measure_result.setText(MyUtils.getSimpleResult(data.getResult()));
        }
    }

}
