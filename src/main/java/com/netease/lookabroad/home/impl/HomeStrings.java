package com.netease.lookabroad.home.impl;

/** Formats of the home tabs. */
public final class HomeStrings {
    private HomeStrings() {}

    public static final int anchorNoFormat = com.netease.lookabroad.home.impl.R.string.home_anchor_no_format;
}
