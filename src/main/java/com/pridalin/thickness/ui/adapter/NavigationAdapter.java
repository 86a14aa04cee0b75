/*
 * RecyclerView adapter for the bottom navigation, where each MenuItem shows an icon and a title.
 * The adapter handles its own item clicks: a click on a new position asks the
 * OnNavigationListener, and only a true reply moves the selection. Moving the selection rebinds
 * all rows, so the selected row's icon and title get the selected state. mSelectedPosition starts
 * at 0, so the first item shows as selected until it is changed.
 */
package com.pridalin.thickness.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppAdapter;

/**
 *    desc   : 底部导航栏适配器：一行排开，选中项显示为选中状态
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    private int mSelectedPosition;
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        // Registers itself, so item clicks reach onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every row, since both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    /**
     * 监听器返回 true 时才切换选中项
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the item that is already selected does nothing and never reaches the listener.
        if (mSelectedPosition == position) {
            return;
        }
        // With no listener set, clicks never change the selection; setSelectedPosition can still
        // change it from code.
        if (mListener != null && mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // Setting selected on both views lets state-based drawables and text colors show the
            // highlight.
            mIconView.setSelected(mSelectedPosition == position);
            mTitleView.setSelected(mSelectedPosition == position);
        }
    }

    /**
     * Immutable pair of title text and icon for one navigation entry.
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航项被点击，返回 true 表示已处理（切换选中项）
         */
        boolean onNavigationItemSelected(int position);
    }
}
