/* Stand-in for the Toast library's style type (com.github.getActivity Toast, not served by any registry):
   own code written from this app's callers. */
package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** 吐司样式：创建显示文本的 View 和位置 */
public interface IToastStyle {

    TextView createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }
}
