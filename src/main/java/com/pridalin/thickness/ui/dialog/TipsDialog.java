/*
 * Shows an icon and a message in a plain dialog that closes itself. show() displays the dialog and
 * posts a dismiss on the content view to run DURATION milliseconds later, so a tip needs no button
 * and no listener.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;

/**
 *    desc   : 提示对话框：图标加文字，显示一会儿后自动关闭
 */
public final class TipsDialog {

    /** 显示时长（毫秒） */
    private static final int DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            mIconView = findViewById(R.id.iv_tips_icon);
            mMessageView = findViewById(R.id.tv_tips_message);
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            mMessageView.setText(id);
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // The dismiss is queued on the content view's main-thread queue and runs 2000 ms after
            // showing. Each call to show() queues one more dismiss.
            getContentView().postDelayed(this::dismiss, DURATION);
            return dialog;
        }
    }
}
