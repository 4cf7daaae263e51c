package com.netease.cloudmusic.live.hybrid;

/** Animations of a web fragment opened inside a half-screen dialog. */
public final class HybridAttrIds {
    private HybridAttrIds() {}

    public static final int enterAnim = R.anim.hybrid_slide_in;
    public static final int exitAnim = R.anim.hybrid_slide_out;
    public static final int popEnterAnim = R.anim.hybrid_slide_in;
    public static final int popExitAnim = R.anim.hybrid_slide_out;
}
