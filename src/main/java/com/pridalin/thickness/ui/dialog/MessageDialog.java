/*
 * Builds a two-button message dialog on the common dialog layout. The constructor inflates the
 * message layout and keeps its text view, and the setters fill that view and store one listener.
 * onClick sends the confirm and cancel buttons to the listener's two callbacks, passing each the
 * dialog this builder produced.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;

/**
 *    desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            // The view is looked up right after setCustomView, so setMessage works at any point
            // after construction and writes straight into the inflated layout.
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // autoDismiss runs before the listener check, so every click goes through it with or
            // without a listener. A click on any view other than confirm or cancel reaches no
            // callback.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调，默认不处理
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
