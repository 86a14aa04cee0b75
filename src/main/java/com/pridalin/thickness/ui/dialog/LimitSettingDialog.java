/*
 * Shows a non-cancelable dialog for editing four integer thickness limits. The limits are two
 * upper and two lower bounds, held in a SimpleInfo record. setData loads the record's values into
 * the text fields. On confirm, the fields are parsed and checked to be in strictly descending
 * order. The values are then written back into that same record, which is handed to the listener.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.SimpleInfo;

public final class LimitSettingDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        SimpleInfo mData;
        private EditText edit_severely_out_up_limit,edit_out_up_limit,edit_out_down_limit,edit_severely_out_down_limit;
        private SwitchButton switch_reset_default;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.limit_setting_dialog);
            setCancelable(false);
            switch_reset_default = findViewById(R.id.switch_reset_default);
            // Toggling the switch either way restores the default limits
            switch_reset_default.setOnCheckedChangeListener((button, isChecked) -> {
                edit_severely_out_up_limit.setText(String.valueOf(AppConstant.Config.DEFAULT_SEVERELY_OUT_UP_LIMIT));
                edit_out_up_limit.setText(String.valueOf(AppConstant.Config.DEFAULT_OUT_UP_LIMIT));
                edit_out_down_limit.setText(String.valueOf(AppConstant.Config.DEFAULT_OUT_DOWN_LIMIT));
                edit_severely_out_down_limit.setText(String.valueOf(AppConstant.Config.DEFAULT_SEVERELY_OUT_DOWN_LIMIT));
            });

            // These fields start out empty and remain so unless setData or the reset switch fills
            // them.
            edit_severely_out_up_limit = findViewById(R.id.edit_severely_out_up_limit);
            edit_out_up_limit = findViewById(R.id.edit_out_up_limit);
            edit_out_down_limit = findViewById(R.id.edit_out_down_limit);
            edit_severely_out_down_limit = findViewById(R.id.edit_severely_out_down_limit);

        }

        /**
         * This must be called before confirm is pressed, because confirm writes the parsed limits
         * into this same object instead of a copy.
         */
        public Builder setData(SimpleInfo mData) {
            this.mData = mData;
            edit_severely_out_up_limit.setText(String.valueOf(mData.getSeverely_out_up_limit()));
            edit_out_up_limit.setText(String.valueOf(mData.getOut_up_limit()));
            edit_out_down_limit.setText(String.valueOf(mData.getOut_down_limit()));
            edit_severely_out_down_limit.setText(String.valueOf(mData.getSeverely_out_down_limit()));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // With no listener, confirm does nothing and the dialog stays open, unlike cancel,
                // which still dismisses.
                if (mListener == null) {
                    return;
                }

                Integer severely_out_up_limit;
                Integer out_up_limit;
                Integer out_down_limit;
                Integer severely_out_down_limit;
                // If any field is empty or non-numeric, Integer.valueOf throws and the dialog
                // stays open with the error toast, leaving mData untouched.
                try {
                    severely_out_up_limit = Integer.valueOf(edit_severely_out_up_limit.getText().toString().trim());
                    out_up_limit = Integer.valueOf(edit_out_up_limit.getText().toString().trim());
                    out_down_limit = Integer.valueOf(edit_out_down_limit.getText().toString().trim());
                    severely_out_down_limit = Integer.valueOf(edit_severely_out_down_limit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(R.string.input_limit_error);
                    return;
                }

                // The limits must fall strictly from severely-up down to severely-down. For
                // example, 10, 5, -5, -10 passes, but 10, 10, -5, -10 fails because equal
                // neighbours are rejected.
                if(severely_out_up_limit <= out_up_limit
                        || out_up_limit <= out_down_limit
                        || out_down_limit <= severely_out_down_limit){
                    ToastUtils.showShort(R.string.input_limit_error);
                    return;
                }

                // The record is only written once all four values have parsed and passed the
                // ordering check, so it is never left partly updated.
                mData.setSeverely_out_up_limit(severely_out_up_limit);
                mData.setOut_up_limit(out_up_limit);
                mData.setOut_down_limit(out_down_limit);
                mData.setSeverely_out_down_limit(severely_out_down_limit);

                dismiss();

                // The listener receives the same SimpleInfo instance given to setData, now holding
                // the new limits.
                mListener.onConfirm(getDialog(), mData);
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();

                if (mListener == null) {
                    return;
                }

                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * Only onConfirm must be implemented. onCancel has an empty default, so a cancel with a
     * listener that does not override it just closes the dialog.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         * @param dialog        对话框对象
         */
        void onConfirm(BaseDialog dialog, SimpleInfo data);

        /**
         * 点击取消时回调，默认不实现
         * @param dialog        对话框对象
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
