/*
 * Binds a list of specialty measurement records into rows, one row per MeasureData showing its
 * position, name, overall result and six individual readings. Each reading gets a formatted value,
 * a matrix type label and a colour swatch that getResultColorByValue picks from the reading's
 * matrix type and fixed limit constants. setCurrent stores a row index and a reading index, and
 * onBindView reads them to mark that row and one of its six reading boxes as selected. The other
 * reading boxes are cleared on every bind.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.hjq.base.BaseAdapter;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.MyUtils;

public final class MeasureSpecialtyAdapter extends AppAdapter<SpecialtyInfo.MeasureData> {
    /**
     * Row to highlight. As an int field it starts at 0, so the first row shows as current until
     * setCurrent is called.
     */
    private int mCurrentPosition;
    /**
     * Zero-based index of the highlighted reading inside the current row. Only 0 to 5 select a
     * reading box; any other value highlights the row alone.
     */
    private int mCurrentCount;

    public MeasureSpecialtyAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call builds a fresh holder, whose constructor inflates measure_specialty_item and
        // looks up all of its child views.
        return new ViewHolder();
    }

    /**
     * Only stores the two indexes and does not redraw anything. Visible rows change only when they
     * are next bound, because onBindView reads these fields at bind time.
     */
    public void setCurrent(int position, int count) {
        mCurrentPosition = position;
        mCurrentCount = count;
    }

    /**
     * Returns a colour resource id, not a colour, and the order of the tests decides the result. A
     * reading can match several ranges, and the first branch that matches wins.
     */
    private int getResultColorByValue(SpecialtyInfo.MeasureData.Value value) {
        // Plastic and unknown matrices are grey whatever their value, since they are tested before
        // any limit is compared.
        if (value.getType() == AppConstant.MatrixType.PLASTIC || value.getType() == AppConstant.MatrixType.UNKNOWN) {
            return R.color.measure_result_gray;
        } else if (value.getType() == AppConstant.MatrixType.IRON_POWDER_PUTTY || value.getValue() >= AppConstant.Config.DEFAULT_SEVERELY_OUT_UP_LIMIT || value.getValue() <= AppConstant.Config.DEFAULT_SEVERELY_OUT_DOWN_LIMIT) {
            return R.color.measure_result_red;
        } else if (value.getValue() >= AppConstant.Config.DEFAULT_OUT_UP_LIMIT || value.getValue() < AppConstant.Config.DEFAULT_OUT_DOWN_LIMIT) {
            return R.color.measure_result_yellow;
        } else if (value.getValue() >= AppConstant.Config.DEFAULT_OUT_DOWN_LIMIT && value.getValue() <= AppConstant.Config.DEFAULT_SEVERELY_OUT_UP_LIMIT) {
            return R.color.measure_result_green;
        } else {
            // Grey fallback for any value that none of the range tests above matched.
            return R.color.measure_result_gray;
        }
    }

    /**
     * Holds one row's views. The six reading slots are parallel groups of container, swatch, value
     * text and type text, numbered 1 to 6 for list entries 0 to 5.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final View layout_item;
        private final TextView tv_position;
        private final TextView tv_name;
        private final TextView tv_measure_result;
        private final View view_top_placeholder;
        private final View view_bottom_placeholder;
        private final View layout_measure_result_1;
        private final View layout_measure_result_2;
        private final View layout_measure_result_3;
        private final View layout_measure_result_4;
        private final View layout_measure_result_5;
        private final View layout_measure_result_6;
        private final View view_measure_result_color_1;
        private final View view_measure_result_color_2;
        private final View view_measure_result_color_3;
        private final View view_measure_result_color_4;
        private final View view_measure_result_color_5;
        private final View view_measure_result_color_6;
        private final TextView tv_measure_result_value_1;
        private final TextView tv_measure_result_value_2;
        private final TextView tv_measure_result_value_3;
        private final TextView tv_measure_result_value_4;
        private final TextView tv_measure_result_value_5;
        private final TextView tv_measure_result_value_6;
        private final TextView tv_measure_result_type_1;
        private final TextView tv_measure_result_type_2;
        private final TextView tv_measure_result_type_3;
        private final TextView tv_measure_result_type_4;
        private final TextView tv_measure_result_type_5;
        private final TextView tv_measure_result_type_6;

        private ViewHolder() {
            // All view lookups happen once per holder, so repeated binds only set text, colours
            // and state.
            super(R.layout.measure_specialty_item);
            layout_item = findViewById(R.id.layout_item);
            tv_position = findViewById(R.id.tv_position);
            tv_name = findViewById(R.id.tv_name);
            tv_measure_result = findViewById(R.id.tv_measure_result);
            view_top_placeholder = findViewById(R.id.view_top_placeholder);
            view_bottom_placeholder = findViewById(R.id.view_bottom_placeholder);
            layout_measure_result_1 = findViewById(R.id.layout_measure_result_1);
            layout_measure_result_2 = findViewById(R.id.layout_measure_result_2);
            layout_measure_result_3 = findViewById(R.id.layout_measure_result_3);
            layout_measure_result_4 = findViewById(R.id.layout_measure_result_4);
            layout_measure_result_5 = findViewById(R.id.layout_measure_result_5);
            layout_measure_result_6 = findViewById(R.id.layout_measure_result_6);
            view_measure_result_color_1 = findViewById(R.id.view_measure_result_color_1);
            view_measure_result_color_2 = findViewById(R.id.view_measure_result_color_2);
            view_measure_result_color_3 = findViewById(R.id.view_measure_result_color_3);
            view_measure_result_color_4 = findViewById(R.id.view_measure_result_color_4);
            view_measure_result_color_5 = findViewById(R.id.view_measure_result_color_5);
            view_measure_result_color_6 = findViewById(R.id.view_measure_result_color_6);
            tv_measure_result_value_1 = findViewById(R.id.tv_measure_result_value_1);
            tv_measure_result_value_2 = findViewById(R.id.tv_measure_result_value_2);
            tv_measure_result_value_3 = findViewById(R.id.tv_measure_result_value_3);
            tv_measure_result_value_4 = findViewById(R.id.tv_measure_result_value_4);
            tv_measure_result_value_5 = findViewById(R.id.tv_measure_result_value_5);
            tv_measure_result_value_6 = findViewById(R.id.tv_measure_result_value_6);
            tv_measure_result_type_1 = findViewById(R.id.tv_measure_result_type_1);
            tv_measure_result_type_2 = findViewById(R.id.tv_measure_result_type_2);
            tv_measure_result_type_3 = findViewById(R.id.tv_measure_result_type_3);
            tv_measure_result_type_4 = findViewById(R.id.tv_measure_result_type_4);
            tv_measure_result_type_5 = findViewById(R.id.tv_measure_result_type_5);
            tv_measure_result_type_6 = findViewById(R.id.tv_measure_result_type_6);
        }

        @Override
        public void onBindView(int position) {
            // Every value lookup below assumes the item's value list has at least six entries. A
            // shorter list throws IndexOutOfBoundsException during binding.
            SpecialtyInfo.MeasureData item = getItem(position);
            // The adapter position is zero-based, so 1 is added for display; position 0 shows as
            // "1".
            tv_position.setText(String.valueOf(position + 1));
            tv_name.setText(item.getName());
            tv_measure_result.setText(MyUtils.getSpecialtyResult(item.getResult()));
            // MyUtils.getResultColor supplies a resource id, and ColorUtils.getColor turns it into
            // the colour int that setTextColor needs.
            tv_measure_result.setTextColor(ColorUtils.getColor(MyUtils.getResultColor(item.getResult())));
            // The bottom spacer appears only on the last row. For a list of 4 items, only position
            // 3 shows it.
            view_bottom_placeholder.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            // The formatter is given the matrix type along with the number, so the same number may
            // be displayed differently for different types.
            tv_measure_result_value_1.setText(MyUtils.getFormatValue(item.getValues().get(0).getType(), item.getValues().get(0).getValue()));
            tv_measure_result_type_1.setText(MyUtils.getMatrixType(item.getValues().get(0).getType()));
            // The swatch colour comes from that reading's own value and type, independent of the
            // row's overall result colour shown above.
            view_measure_result_color_1.setBackgroundColor(ColorUtils.getColor(getResultColorByValue(item.getValues().get(0))));
            tv_measure_result_value_2.setText(MyUtils.getFormatValue(item.getValues().get(1).getType(), item.getValues().get(1).getValue()));
            tv_measure_result_type_2.setText(MyUtils.getMatrixType(item.getValues().get(1).getType()));
            view_measure_result_color_2.setBackgroundColor(ColorUtils.getColor(getResultColorByValue(item.getValues().get(1))));
            tv_measure_result_value_3.setText(MyUtils.getFormatValue(item.getValues().get(2).getType(), item.getValues().get(2).getValue()));
            tv_measure_result_type_3.setText(MyUtils.getMatrixType(item.getValues().get(2).getType()));
            view_measure_result_color_3.setBackgroundColor(ColorUtils.getColor(getResultColorByValue(item.getValues().get(2))));
            tv_measure_result_value_4.setText(MyUtils.getFormatValue(item.getValues().get(3).getType(), item.getValues().get(3).getValue()));
            tv_measure_result_type_4.setText(MyUtils.getMatrixType(item.getValues().get(3).getType()));
            view_measure_result_color_4.setBackgroundColor(ColorUtils.getColor(getResultColorByValue(item.getValues().get(3))));
            tv_measure_result_value_5.setText(MyUtils.getFormatValue(item.getValues().get(4).getType(), item.getValues().get(4).getValue()));
            tv_measure_result_type_5.setText(MyUtils.getMatrixType(item.getValues().get(4).getType()));
            view_measure_result_color_5.setBackgroundColor(ColorUtils.getColor(getResultColorByValue(item.getValues().get(4))));
            tv_measure_result_value_6.setText(MyUtils.getFormatValue(item.getValues().get(5).getType(), item.getValues().get(5).getValue()));
            tv_measure_result_type_6.setText(MyUtils.getMatrixType(item.getValues().get(5).getType()));
            view_measure_result_color_6.setBackgroundColor(ColorUtils.getColor(getResultColorByValue(item.getValues().get(5))));

            // The row's selected state is set on every bind, so a recycled holder drops a
            // highlight it had for an earlier row.
            layout_item.setSelected(position == mCurrentPosition);

            // All six reading boxes are cleared before one is selected. Without this, a reused
            // holder could keep a box selected from another row or from an earlier reading index.
            layout_measure_result_1.setSelected(false);
            layout_measure_result_2.setSelected(false);
            layout_measure_result_3.setSelected(false);
            layout_measure_result_4.setSelected(false);
            layout_measure_result_5.setSelected(false);
            layout_measure_result_6.setSelected(false);

            // Only the current row gets a reading box selected. The switch has no default branch,
            // so a count outside 0 to 5 leaves every box cleared.
            if (position == mCurrentPosition) {
                switch (mCurrentCount) {
                    case 0:
                        layout_measure_result_1.setSelected(true);
                        break;
                    case 1:
                        layout_measure_result_2.setSelected(true);
                        break;
                    case 2:
                        layout_measure_result_3.setSelected(true);
                        break;
                    case 3:
                        layout_measure_result_4.setSelected(true);
                        break;
                    case 4:
                        layout_measure_result_5.setSelected(true);
                        break;
                    case 5:
                        layout_measure_result_6.setSelected(true);
                        break;
                }
            }
        }
    }
}
