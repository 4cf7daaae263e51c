package com.netease.cloudmusic.live.demo;

/** Colours of the gift toast. */
public final class ColorRes {
    private ColorRes() {}

    public static final int giftToastColor = R.color.live_gift_toast_color;
}
