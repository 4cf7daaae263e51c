/*
 * Copies ids from the imported R id table into named fields for the shared UI. Each field is an
 * int resource id, not a view, so finding a view still needs findViewById on an inflated layout
 * that declares that id.
 */
package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * View ids (and view-tag keys) of the shared UI.
 */
public final class BrowserViewIds {
    public static final int slidingLayout = R.id.slidingLayout;
    public static final int icon = R.id.icon;
    public static final int label = R.id.label;
    public static final int recyclerView = R.id.recyclerView;
    public static final int coordinatorLayout = R.id.coordinatorLayout;
    public static final int footerView = R.id.footerView;
    public static final int topLayout = R.id.topLayout;
    public static final int bottomLayout = R.id.bottomLayout;
    public static final int image = R.id.image;
    public static final int progress = R.id.progress;
    public static final int pager = R.id.pager;
    public static final int statusBar = R.id.statusBar;
    public static final int toolbar = R.id.toolbar;
    public static final int divider = R.id.divider;
    public static final int save = R.id.save;
    public static final int select = R.id.select;
    /**
     * Ids like these two can serve as View.setTag(int, Object) keys only because that method
     * requires the key to be an id declared as a resource.
     */
    public static final int lifecycleOwnerTag = R.id.lifecycle_owner_tag;
    public static final int debounceClickTag = R.id.debounce_click_tag;
}
