package com.netease.play.ui;

import com.netease.lookabroad.R;

/**
 * Resources of the pager indicator: the dot background (a selector, selected for the current
 * page).
 */
public final class IndicatorRes {
    public static final int dotBg = R.drawable.ac_indicator_dot;

    private IndicatorRes() {
    }
}
