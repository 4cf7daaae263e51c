/*
 * Stand-in for the maker's report SDK exposure snapshot (not available): the node tree built from
 * a window's views in one pass, and which node each view became.
 */
package com.netease.cloudmusic.report.tree.node;

import android.view.View;

import java.util.WeakHashMap;

public class ExposureSnapshot {
    private final ExposureNode page;
    private final WeakHashMap<View, ExposureNode> viewNodeMap;

    public ExposureSnapshot(ExposureNode page, WeakHashMap<View, ExposureNode> viewNodeMap) {
        this.page = page;
        this.viewNodeMap = viewNodeMap;
    }

    public ExposureNode getPage() {
        return page;
    }

    public WeakHashMap<View, ExposureNode> getViewNodeMap() {
        return viewNodeMap;
    }
}
