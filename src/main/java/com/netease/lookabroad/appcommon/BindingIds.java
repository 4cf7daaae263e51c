package com.netease.lookabroad.appcommon;

/** Variable ids of the common app layer's data-binding layouts (the module's BR). */
public final class BindingIds {
    private BindingIds() {}

    public static final int all = BR._all;
    public static final int clickListener = BR.clickListener;
    public static final int content = BR.content;
    public static final int hintText = BR.hintText;
    public static final int info = BR.info;
    public static final int primaryText = BR.primaryText;
    public static final int secondaryText = BR.secondaryText;
    public static final int subtitle = BR.subtitle;
}
