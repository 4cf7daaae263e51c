package com.netease.lookabroad.home.interf;

/** Variable ids of the feed items' data-binding layouts (4 is FeedConstants.columnCount). */
public class BR {
    public static final int _all = 0;
    public static final int uiMeta = 7;
}
