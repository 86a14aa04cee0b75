/* Stand-in for com.hjq.bar.TitleBar (getActivity's TitleBar library, not served by any registry):
   own code written from this app's callers, which only set the default style. */
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TitleBar extends FrameLayout {

    private static ITitleBarStyle sDefaultStyle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }
}
