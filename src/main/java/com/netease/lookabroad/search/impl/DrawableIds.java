/*
 * Names two drawable resource ids as int constants.
 */
package com.netease.lookabroad.search.impl;

public final class DrawableIds {
    public static final int ICON_CLEAR = 2131230820;

    public static final int ICON_SEARCH = 2131231190;

}
