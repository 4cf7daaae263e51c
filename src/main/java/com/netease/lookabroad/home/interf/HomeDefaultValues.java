/*
 * Collects the default string resources for the feed texts as int constants copied from R.string;
 * the field names differ from the resource names, for example defaultTitleRes points to
 * home_recommend_title.
 */
package com.netease.lookabroad.home.interf;

/** Default texts of the feed items. */
public final class HomeDefaultValues {
    private HomeDefaultValues() {}

    public static final int defaultAnonymousBtnTextRes = com.netease.lookabroad.home.interf.R.string.home_anonymous_btn;
    public static final int defaultAnonymousTitleRes = com.netease.lookabroad.home.interf.R.string.home_anonymous_title;
    public static final int defaultEmptyTitleRes = com.netease.lookabroad.home.interf.R.string.home_empty_title;
    public static final int defaultNoMoreContentRes = com.netease.lookabroad.home.interf.R.string.home_no_more;
    public static final int defaultTitleRes = com.netease.lookabroad.home.interf.R.string.home_recommend_title;
}
