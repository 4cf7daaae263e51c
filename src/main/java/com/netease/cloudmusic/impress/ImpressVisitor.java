package com.netease.cloudmusic.impress;

import android.view.View;

import com.netease.cloudmusic.impress.common.ImpressItem;

/**
 * Binds an impression item to its view.
 */
public interface ImpressVisitor {
    void bindView(View view, ImpressItem item);
}
