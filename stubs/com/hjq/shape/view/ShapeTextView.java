/* Stand-in for com.hjq.shape.view.ShapeTextView (getActivity's ShapeView library, not served by any registry):
   own code written from this app's callers: a TextView whose selected state shows (the layout's state
   selectors, or else a blue background with white text). */
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局已给出随选中状态变化的背景或文字颜色时沿用，否则补上默认的选中样式
        Drawable normal = getBackground();
        if (normal == null || !normal.isStateful()) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFF1E88E5));
            background.addState(new int[0], normal != null ? normal : new ColorDrawable(Color.TRANSPARENT));
            setBackground(background);
        }
        if (!getTextColors().isStateful()) {
            setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, getTextColors().getDefaultColor()}));
        }
    }
}
