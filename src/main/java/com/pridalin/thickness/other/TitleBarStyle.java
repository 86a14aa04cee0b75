package com.pridalin.thickness.other;

import com.hjq.bar.ITitleBarStyle;

/**
 *    desc   : 标题栏全局样式（使用默认样式）
 */
public final class TitleBarStyle implements ITitleBarStyle {
}
