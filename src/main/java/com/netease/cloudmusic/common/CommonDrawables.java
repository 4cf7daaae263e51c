package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * Drawables of the shared popups.
 */
public final class CommonDrawables {
    public static final int arrow = R.drawable.guide_arrow;
}
