/*
 * Stand-in for the maker's report SDK view finder (not available): the view a report target stands
 * for - the view itself, an activity's or dialog's window decor view, a fragment's view.
 */
package com.netease.cloudmusic.report.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class ViewFinder {
    private ViewFinder() {
    }

    @Nullable
    public static View findView(@Nullable Object target) {
        if (target instanceof View) {
            return (View) target;
        }
        if (target instanceof Activity) {
            Window window = ((Activity) target).getWindow();
            return window == null ? null : window.getDecorView();
        }
        if (target instanceof Dialog) {
            Window window = ((Dialog) target).getWindow();
            return window == null ? null : window.getDecorView();
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getView();
        }
        return null;
    }
}
