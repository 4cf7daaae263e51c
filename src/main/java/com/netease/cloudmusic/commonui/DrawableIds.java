/*
 * Holds five int constants: three take fixed numbers in the static initializer, while iconBack and
 * iconMore come directly from R.drawable entries.
 */
package com.netease.cloudmusic.commonui;

public final class DrawableIds {
    public static final int icon;
    public static final int iconSelected;
    public static final int placeholder;
    public static final int iconBack = R.drawable.navbar_back;
    public static final int iconMore = R.drawable.navbar_more;

    static {
        icon = 2131230817;
        iconSelected = 2131230818;
        placeholder = 2131231261;
    }
}
