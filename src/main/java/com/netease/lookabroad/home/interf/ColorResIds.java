/*
 * Re-exports four gradient colour resources from this module's R.color under lab_ prefixed names;
 * each lab_ constant copies the home_ resource with the matching suffix, in start and end pairs.
 */
package com.netease.lookabroad.home.interf;

/** Colours of the feed cards. */
public final class ColorResIds {
    private ColorResIds() {}

    public static final int lab_anonymous_gradient_end = com.netease.lookabroad.home.interf.R.color.home_anonymous_gradient_end;
    public static final int lab_anonymous_gradient_start = com.netease.lookabroad.home.interf.R.color.home_anonymous_gradient_start;
    public static final int lab_live_gradient_end = com.netease.lookabroad.home.interf.R.color.home_live_gradient_end;
    public static final int lab_live_gradient_start = com.netease.lookabroad.home.interf.R.color.home_live_gradient_start;
}
