/*
 * Builder for a dialog with a single text field placed in the common dialog's container. The
 * length and regex limits are held as separate filters, and updateFilters recombines them whenever
 * one changes, so setting one keeps the other. A button click closes the dialog when auto-dismiss
 * is on, then hands the current text to onConfirm or reports onCancel.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;

/**
 *    desc   : 输入对话框
 */
public final class InputDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final EditText mInputView;
        private InputFilter mLengthFilter;
        private InputFilter mRegexFilter;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setHint(@StringRes int id) {
            mInputView.setHint(id);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Moves the cursor to the end of the inserted text.
            mInputView.setSelection(mInputView.length());
            return this;
        }

        public Builder setInputType(int type) {
            mInputView.setInputType(type);
            return this;
        }

        public Builder setInputMaxLength(int maxLength) {
            mLengthFilter = new InputFilter.LengthFilter(maxLength);
            return updateFilters();
        }

        /**
         * 拒绝使输入框内容不再匹配正则的输入，删除不受限制
         */
        public Builder setInputRegex(String regex) {
            mRegexFilter = (source, start, end, dest, dstart, dend) -> {
                // Builds the text as it would look after the edit: the part before the change, the
                // new characters, then the rest after it.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Example with regex "\d*": typing "a" after "12" gives "12a", which fails, so
                // returning "" rejects it; a deletion has end equal to start and is always kept by
                // returning null.
                return end > start && !result.matches(regex) ? "" : null;
            };
            return updateFilters();
        }

        /**
         * At least one filter is set when this runs, since both setters assign their filter before
         * calling it.
         */
        private Builder updateFilters() {
            if (mLengthFilter == null) {
                mInputView.setFilters(new InputFilter[]{mRegexFilter});
            } else if (mRegexFilter == null) {
                mInputView.setFilters(new InputFilter[]{mLengthFilter});
            } else {
                // The regex filter comes first in the array, so it checks each edit before the
                // length limit.
                mInputView.setFilters(new InputFilter[]{mRegexFilter, mLengthFilter});
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the callback runs, but getDialog() is still passed to
            // it.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // The text is read at click time, so it reflects every edit the filters accepted.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调，默认不处理
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
