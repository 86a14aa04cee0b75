/*
 * Subclass of the refresh library's ball-pulse footer that exposes only a context constructor for
 * the load-more footer.
 */
package com.pridalin.thickness.other;

import android.content.Context;

import com.scwang.smart.refresh.footer.BallPulseFooter;

/**
 *    desc   : 加载更多底部（球脉冲风格）
 */
public final class SmartBallPulseFooter extends BallPulseFooter {

    public SmartBallPulseFooter(Context context) {
        super(context);
    }
}
