package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Shared dimensions of the common widgets.
 */
public final class Dimens {
    public static final int defaultCornerRadius = R.dimen.default_corner_radius;
}
