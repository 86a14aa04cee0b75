/*
 * Generic adapter base that keeps its items in one List and calls notifyDataSetChanged after each
 * edit, so every change redraws the whole list. setData keeps the caller's list itself, so
 * addItem, removeItem and clearData change that same list, and edits the caller makes directly
 * need their own notify.
 */
package com.pridalin.thickness.app;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 数据列表适配器基类，持有调用方传入的列表本身（不复制）
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mData = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mData.size();
    }

    public void setData(List<T> data) {
        // A null list makes later size and edit calls throw; an unmodifiable list makes the edit
        // methods throw.
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return mData.get(position);
    }

    public void addItem(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first equal item, and redraws only when something was removed.
        if (mData.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
