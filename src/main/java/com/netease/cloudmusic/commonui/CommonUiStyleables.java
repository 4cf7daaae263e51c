/*
 * Re-exports the RoundClip styleable: the array goes to obtainStyledAttributes, and the five
 * indexes read the radius, leftTop, rightTop, leftBottom and rightBottom attributes from the
 * resulting TypedArray.
 */
package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Styleable attributes of the rounded-clip views.
 */
public final class CommonUiStyleables {
    public static final int[] RoundClip = R.styleable.RoundClip;
    public static final int RoundClip_radius = R.styleable.RoundClip_radius;
    public static final int RoundClip_leftTop = R.styleable.RoundClip_leftTop;
    public static final int RoundClip_rightTop = R.styleable.RoundClip_rightTop;
    public static final int RoundClip_leftBottom = R.styleable.RoundClip_leftBottom;
    public static final int RoundClip_rightBottom = R.styleable.RoundClip_rightBottom;
}
