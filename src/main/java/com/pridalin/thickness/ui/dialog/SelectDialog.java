/*
 * Shows a list the user ticks, either freely or one row at a time, and reports the ticks when a
 * button is pressed. The builder owns a private adapter whose list of selected positions is the
 * only selection state. Item clicks toggle entries in that list and redraw every row, and
 * onBindView reads the list to set each check box. On confirm or cancel, onClick copies each
 * selected position with its item into a map and passes the map to onSelected or onCancel.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.app.AppAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *    desc   : 选择对话框（单选或多选），确定和取消都会把当前选中项交给监听器
 */
public final class SelectDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final SelectAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);
            mAdapter = new SelectAdapter(context);
            RecyclerView recyclerView = findViewById(R.id.rv_select_list);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setList(@StringRes int... ids) {
            // Each string id is resolved here, so the adapter holds texts, not ids. With no ids
            // the list is simply empty.
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        /**
         * 每项显示其 toString()
         */
        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        /**
         * 只能选一项
         */
        public Builder setSingleSelect() {
            // This builder has no way back to multi-select. The flag is read on each later item
            // click that adds a position.
            mAdapter.mSingleSelect = true;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            // The map is keyed by position, so the click order kept in mSelected is lost. For
            // example, ticking rows 2 then 0 gives keys 2 and 0 in no set order. With nothing
            // ticked, the listener still gets an empty map rather than null.
            HashMap<Integer, Object> data = new HashMap<>();
            for (int position : mAdapter.mSelected) {
                data.put(position, mAdapter.getItem(position));
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onSelected(getDialog(), data);
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog(), data);
            }
        }
    }

    private static final class SelectAdapter extends AppAdapter<Object> {

        /**
         * Set only by setSingleSelect and read inside the item click listener.
         */
        private boolean mSingleSelect;
        /** 选中项的位置，按点击顺序 */
        private final List<Integer> mSelected = new ArrayList<>();

        private SelectAdapter(Context context) {
            super(context);
            // A click on a selected position removes it. Otherwise, in single mode the list is
            // cleared before adding, so it holds at most one entry. For example, in single mode
            // with row 1 ticked, a click on row 3 leaves [3], and a second click on row 3 leaves
            // [].
            setOnItemClickListener((recyclerView, itemView, position) -> {
                if (mSelected.contains(position)) {
                    // The cast to Integer selects remove(Object) instead of remove(int index).
                    // Without it, clicking position 1 would remove the second entry of the list
                    // rather than the value 1.
                    mSelected.remove((Integer) position);
                } else {
                    if (mSingleSelect) {
                        mSelected.clear();
                    }
                    mSelected.add(position);
                }
                // Every row is rebound because in single mode a click can untick a row other than
                // the one clicked.
                notifyDataSetChanged();
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;
            private final CheckBox mCheckView;

            private ViewHolder() {
                super(R.layout.select_item);
                mTextView = findViewById(R.id.tv_select_text);
                mCheckView = findViewById(R.id.cb_select_check);
            }

            @Override
            public void onBindView(int position) {
                // String.valueOf prints "null" for a null item instead of throwing.
                mTextView.setText(String.valueOf(getItem(position)));
                // The tick comes from mSelected, not from the check box's own state, so a reused
                // row view shows the right state for its new position.
                mCheckView.setChecked(mSelected.contains(position));
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 点击确定时回调，data 为 位置 -> 选中项
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消时回调，同样带上当前选中项，默认不处理
         */
        default void onCancel(BaseDialog dialog, HashMap<Integer, T> data) {}
    }
}
