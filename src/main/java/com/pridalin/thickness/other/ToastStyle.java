/*
 * Builds the toast view in code: a centered white 14sp TextView on a rounded, translucent black
 * background. Padding and corner sizes are given in dp and scaled by screen density.
 */
package com.pridalin.thickness.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/**
 *    desc   : Toast 样式：半透明黑色圆角背景、白色文字
 */
public final class ToastStyle implements IToastStyle {

    @Override
    public TextView createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // Padding is 24 dp on the sides and 13 dp above and below; at density 2.0 that is 48 and
        // 26 pixels, truncated by the int cast.
        textView.setPadding((int) (24 * density), (int) (13 * density), (int) (24 * density), (int) (13 * density));
        GradientDrawable background = new GradientDrawable();
        // An ARGB color whose alpha of 0xB3 (179 of 255, about 70 percent) sits over black.
        background.setColor(0xB3000000);
        background.setCornerRadius(10 * density);
        textView.setBackground(background);
        return textView;
    }
}
