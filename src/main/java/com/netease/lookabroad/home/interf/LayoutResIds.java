package com.netease.lookabroad.home.interf;

/** Layouts of the feed items. */
public final class LayoutResIds {
    private LayoutResIds() {}

    public static final int feedAnonymous = com.netease.lookabroad.home.interf.R.layout.layout_common_feed_anonymous;
    public static final int feedEmpty = com.netease.lookabroad.home.interf.R.layout.layout_common_feed_empty;
    public static final int feedLive = com.netease.lookabroad.home.interf.R.layout.layout_common_feed_live;
    public static final int feedLoading = com.netease.lookabroad.home.interf.R.layout.layout_common_feed_loading;
    public static final int feedTitle = com.netease.lookabroad.home.interf.R.layout.layout_common_feed_title;
    public static final int noMore = com.netease.lookabroad.home.interf.R.layout.layout_common_no_more;
}
