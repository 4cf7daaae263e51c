package com.netease.lookabroad.home.interf;

/** View ids of the feed footers. */
public final class HomeViewIds {
    private HomeViewIds() {}

    public static final int subtitleText = R.id.subtitleText;
    public static final int textView = R.id.textView;
}
