/*
 * Re-exports the gift module's view ids, with each constant keeping the name of the R.id field it
 * copies.
 */
package com.netease.lookabroad.gift;

/**
 * View ids of the gift panel's layouts.
 */
public final class GiftIds {
    /**
     * The ids are sorted by character code, which puts emptyView before empty_text; new ids keep
     * that order.
     */
    public static final int avatar = R.id.avatar;
    public static final int badge_text = R.id.badge_text;
    public static final int countText = R.id.countText;
    public static final int descView = R.id.descView;
    public static final int dividerView = R.id.dividerView;
    public static final int emptyView = R.id.emptyView;
    public static final int empty_text = R.id.empty_text;
    public static final int gradient_tag = R.id.gradient_tag;
    public static final int levelView = R.id.levelView;
    public static final int nameView = R.id.nameView;
    public static final int pager = R.id.pager;
    public static final int tabDivider = R.id.tabDivider;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tagView = R.id.tagView;
    public static final int userLiveEntry = R.id.userLiveEntry;
}
