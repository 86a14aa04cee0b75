/*
 * Adapter for a horizontal row of string tabs that tracks one selected position, starting at 0.
 * Clicks go through onItemClick to the OnTabListener, which also receives the RecyclerView, and
 * only a true reply moves the selection. setSelectedPosition rebinds every row, so only the
 * selected title shows the selected state.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;

/**
 *    desc   : 横向标签栏适配器，选中项显示为选中状态
 */
public final class TabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private int mSelectedPosition;
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // A full refresh ensures the previously selected tab is also redrawn as unselected.
        notifyDataSetChanged();
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    /**
     * 监听器返回 true 时才切换选中项
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicks on the current tab are ignored without asking the listener.
        if (mSelectedPosition == position) {
            return;
        }
        // With no listener set, the selection never moves on a click.
        if (mListener != null && mListener.onTabSelected(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.tab_item);
            mTitleView = findViewById(R.id.tv_tab_title);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(mSelectedPosition == position);
        }
    }

    public interface OnTabListener {

        /**
         * 标签被点击，返回 true 表示已处理（切换选中项）
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
