/*
 * Base builder for the app's dialogs. It inflates a shared layout with a title, a container for
 * custom content, and cancel and confirm buttons, and routes clicks on those buttons to the
 * builder. Subclasses add their content through setCustomView and call autoDismiss before reacting
 * to a click, so dismissal is decided in one place.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;

/**
 *    desc   : 项目通用对话框：标题、自定义内容、取消和确定按钮
 */
public final class CommonDialog {

    /**
     * B is the concrete builder type, so each setter returns the subclass and a chain of calls
     * keeps the subclass methods; the casts of this to B are unchecked.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        /** 点击按钮后是否自动关闭 */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerView;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            mContainerView = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Clicks on both buttons are delivered to this builder's onClick, which the subclasses
            // override and branch on by view id.
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        public B setCustomView(@LayoutRes int id) {
            // Inflating with the container as parent but not attached gives the view the
            // container's layout params; each call appends another view.
            mContainerView.addView(LayoutInflater.from(getContext()).inflate(id, mContainerView, false));
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // A null or empty title hides the title view.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /**
         * 传入 null 隐藏取消按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            // Only null hides the button; an empty string leaves a visible button with no text.
            mCancelView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /**
         * 传入 null 隐藏确定按钮
         */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            mConfirmView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        protected void autoDismiss() {
            // With auto-dismiss off, the dialog stays open after a button click, and the subclass
            // or listener must close it.
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}
