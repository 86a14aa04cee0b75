/*
 * Thin subclass of the refresh library's Material-style header that adds only a context
 * constructor.
 */
package com.pridalin.thickness.other;

import android.content.Context;

/**
 *    desc   : 刷新头部（Material 风格）
 */
public final class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {

    public MaterialHeader(Context context) {
        super(context);
    }
}
