package com.netease.lookabroad;

/** View ids of the main tab shell. */
public final class ResIds {
    private ResIds() {}

    public static final int viewPager = R.id.viewPager;
    public static final int tabLayout = R.id.tabLayout;
}
