/*
 * Copies view resource ids from the module's R class into named constants, one per field, so
 * callers can find views by these names without touching R directly. Each field holds the value R
 * has when the class loads, and none is computed.
 */
package com.netease.lookabroad.appcommon;

/** View ids of the common app layer. */
public final class ViewIds2 {
    /**
     * Private, so the holder is never instantiated and only its static fields are used.
     */
    private ViewIds2() {}

    /**
     * Only this field breaks the lower-camel naming of the rest, and it holds the webContainer id.
     * If the R.id fields are not final, as in an Android library module, these fields are not
     * compile-time constants and cannot serve as switch case labels.
     */
    public static final int VIEW_WEB_CONTAINER = com.netease.lookabroad.appcommon.R.id.webContainer;
    public static final int actionButton = com.netease.lookabroad.appcommon.R.id.actionButton;
    public static final int actionIcon = com.netease.lookabroad.appcommon.R.id.actionIcon;
    public static final int actionText = com.netease.lookabroad.appcommon.R.id.actionText;
    public static final int avatar = com.netease.lookabroad.appcommon.R.id.avatar;
    public static final int baeBtn = com.netease.lookabroad.appcommon.R.id.baeBtn;
    public static final int bodyView = com.netease.lookabroad.appcommon.R.id.bodyView;
    /**
     * Several layouts can declare an id such as button or title, so a lookup by it returns
     * whichever matching view lies under the view searched, not one fixed widget.
     */
    public static final int button = com.netease.lookabroad.appcommon.R.id.button;
    public static final int checkBox = com.netease.lookabroad.appcommon.R.id.checkBox;
    public static final int divider = com.netease.lookabroad.appcommon.R.id.divider;
    public static final int footerView = com.netease.lookabroad.appcommon.R.id.footerView;
    public static final int frameImage = com.netease.lookabroad.appcommon.R.id.frameImage;
    public static final int icon = com.netease.lookabroad.appcommon.R.id.icon;
    public static final int image = com.netease.lookabroad.appcommon.R.id.image;
    public static final int indicatorView = com.netease.lookabroad.appcommon.R.id.indicatorView;
    public static final int itemCheck = com.netease.lookabroad.appcommon.R.id.itemCheck;
    public static final int itemIcon = com.netease.lookabroad.appcommon.R.id.itemIcon;
    public static final int itemTitle = com.netease.lookabroad.appcommon.R.id.itemTitle;
    public static final int itemValue = com.netease.lookabroad.appcommon.R.id.itemValue;
    public static final int labelText = com.netease.lookabroad.appcommon.R.id.labelText;
    public static final int layout = com.netease.lookabroad.appcommon.R.id.layout;
    public static final int letterIndexList = com.netease.lookabroad.appcommon.R.id.letterIndexList;
    public static final int linearLayout = com.netease.lookabroad.appcommon.R.id.linearLayout;
    /**
     * negative and positive are separate ids, so two buttons in one layout can be told apart by
     * them.
     */
    public static final int negative = com.netease.lookabroad.appcommon.R.id.negative;
    public static final int positive = com.netease.lookabroad.appcommon.R.id.positive;
    public static final int scrollView = com.netease.lookabroad.appcommon.R.id.scrollView;
    public static final int spacer = com.netease.lookabroad.appcommon.R.id.spacer;
    public static final int subtitleText = com.netease.lookabroad.appcommon.R.id.subtitleText;
    public static final int title = com.netease.lookabroad.appcommon.R.id.title;
    public static final int titleText = com.netease.lookabroad.appcommon.R.id.titleText;
    public static final int titleView = com.netease.lookabroad.appcommon.R.id.titleView;
    public static final int toolbar = com.netease.lookabroad.appcommon.R.id.toolbar;
    public static final int viewBottom = com.netease.lookabroad.appcommon.R.id.viewBottom;
    public static final int viewPager = com.netease.lookabroad.appcommon.R.id.viewPager;
}
