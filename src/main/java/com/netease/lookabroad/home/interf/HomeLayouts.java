package com.netease.lookabroad.home.interf;

/** Layouts of the feed items. */
public final class HomeLayouts {
    private HomeLayouts() {}

    public static final int commonTitleLayout = com.netease.lookabroad.home.interf.R.layout.layout_common_feed_title;
    public static final int textLayout = com.netease.lookabroad.home.interf.R.layout.layout_common_no_more;
}
