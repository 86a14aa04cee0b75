/*
 * Builder for a dialog that lists string resources in a RecyclerView inside the common dialog,
 * with the confirm button hidden. Choosing a row closes the dialog when auto-dismiss is on and
 * passes the row's position and text to onSelected. The cancel button calls onCancel.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.app.AppAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 菜单对话框：点击一项即选中并关闭
 */
public final class MenuDialog {

    /**
     * Raw types arise because OnListener is used without its type argument, so onSelected receives
     * the item as an Object.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final MenuAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);
            // Null hides the confirm button, leaving cancel as the only button.
            setConfirm(null);
            mAdapter = new MenuAdapter(context);
            mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                // The dialog is dismissed before the listener sees the selection.
                autoDismiss();
                if (mListener != null) {
                    // The item passed is the string built by setList, so listeners receive String
                    // values through the Object-typed parameter.
                    mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
                }
            });
            RecyclerView recyclerView = findViewById(R.id.rv_select_list);
            recyclerView.setAdapter(mAdapter);
        }

        // Each resource id is resolved to its string at the time of this call.
        public Builder setList(@StringRes int... ids) {
            List<Object> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            mAdapter.setData(data);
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
            // Only cancel is handled here, since confirm is hidden and rows report through the
            // adapter's click listener.
            if (mListener != null && view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                // Items are held as Objects, so each is shown through String.valueOf.
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选中某一项时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调，默认不处理
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
