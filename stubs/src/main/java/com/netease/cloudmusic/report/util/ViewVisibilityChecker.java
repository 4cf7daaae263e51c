/*
 * Stand-in for the maker's report SDK visibility check (not available): a view counts as visible
 * when it is shown (attached, it and its ancestors visible) and has some area on screen.
 */
package com.netease.cloudmusic.report.util;

import android.graphics.Rect;
import android.view.View;

public final class ViewVisibilityChecker {
    private ViewVisibilityChecker() {
    }

    public static boolean isVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
