package com.netease.lookabroad.home.interf;

/** View ids of the feed items. */
public final class ViewIds {
    private ViewIds() {}

    public static final int avatar = com.netease.lookabroad.home.interf.R.id.avatar;
    public static final int button = com.netease.lookabroad.home.interf.R.id.button;
    public static final int cover = com.netease.lookabroad.home.interf.R.id.cover;
    public static final int emptyTitle = com.netease.lookabroad.home.interf.R.id.emptyTitle;
    public static final int icon = com.netease.lookabroad.home.interf.R.id.icon;
    public static final int liveTitle = com.netease.lookabroad.home.interf.R.id.liveTitle;
    public static final int subtitle = com.netease.lookabroad.home.interf.R.id.subtitle;
    public static final int tag = com.netease.lookabroad.home.interf.R.id.tag;
}
