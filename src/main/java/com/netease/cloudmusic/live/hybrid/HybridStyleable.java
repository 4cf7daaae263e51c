/*
 * The attribute array, and the index of cornerRadius within it, for reading with
 * obtainStyledAttributes.
 */
package com.netease.cloudmusic.live.hybrid;

/** Attributes of RoundedFrameLayout. */
public final class HybridStyleable {
    private HybridStyleable() {}

    public static final int[] RoundedFrameLayout = R.styleable.RoundedFrameLayout;
    public static final int RoundedFrameLayout_cornerRadius = R.styleable.RoundedFrameLayout_cornerRadius;
}
