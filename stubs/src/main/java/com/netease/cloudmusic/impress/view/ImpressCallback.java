/*
 * Stand-in for the maker's impression SDK adapter callback (not available): an adapter that wants
 * to hear about its items' impressions - when one becomes visible, and when one is reported
 * (returning true from interceptReport keeps the default report from being made).
 */
package com.netease.cloudmusic.impress.view;

import android.view.View;

import com.netease.cloudmusic.impress.ImpressVisitor;
import com.netease.cloudmusic.impress.common.ImpressItem;

public interface ImpressCallback extends ImpressVisitor {
    void onImpress(View container, ImpressItem item);

    boolean interceptReport();
}
