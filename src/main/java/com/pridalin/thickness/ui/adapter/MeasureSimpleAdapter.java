/*
 * Binds simple-mode measurement readings to list rows and marks one row as selected through
 * mCurrentPosition; each row shows a 1-based index, formatted value, type label and a result text
 * tinted by MyUtils.getResultColor.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.other.MyUtils;

/**
 *    desc   : 简洁数据测量适配器
 */
public final class MeasureSimpleAdapter extends AppAdapter<SimpleInfo.MeasureData> {

    /**
     * Index of the highlighted row; it defaults to 0, so the first row is selected until
     * setCurrentPosition changes it.
     */
    private int mCurrentPosition;

    public MeasureSimpleAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index; rows already bound keep their old selection state until they are
     * rebound, so callers must refresh the list afterwards.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    @Override
    public MeasureSimpleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeasureSimpleAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView tv_measure_value;
        private final TextView tv_measure_type;
        private final TextView tv_measure_result;
        private final View layout_item;

        private ViewHolder() {
            super(R.layout.measure_simple_item);
            tv_position = findViewById(R.id.tv_position);
            tv_measure_value = findViewById(R.id.tv_measure_value);
            tv_measure_type = findViewById(R.id.tv_measure_type);
            tv_measure_result = findViewById(R.id.tv_measure_result);
            layout_item = findViewById(R.id.layout_item);
        }

        @Override
        public void onBindView(int position) {
            SimpleInfo.MeasureData data = getItem(position);
            // Selection is set on every bind, so a recycled row that was highlighted clears again
            // when it shows a different position.
            layout_item.setSelected(position == mCurrentPosition);
            tv_position.setText(String.valueOf(position + 1));
            tv_measure_value.setText(MyUtils.getFormatValue(data.getType(), data.getValue()));
            tv_measure_type.setText(MyUtils.getMatrixType(data.getType()));
            tv_measure_result.setText(MyUtils.getSimpleResult(data.getResult()));
            // The text colour follows the result code, so a reading's result is shown by both its
            // label and its colour.
            tv_measure_result.setTextColor(ColorUtils.getColor(MyUtils.getResultColor(data.getResult())));
        }
    }

}
