/*
 * Re-exports colour ids of the home module's R. Each constant maps to one home_ prefixed colour
 * whose name is the constant's name, lower-cased.
 */
package com.netease.lookabroad.home.impl;

/** Colours of the home tabs. */
public final class HomeColorRes {
    /**
     * The private constructor leaves the class holding only constants.
     */
    private HomeColorRes() {}

    /**
     * Upper-case, snake-case and camel-case names sit side by side, and each still resolves
     * through the fully qualified R of this package.
     */
    public static final int CONTENT = com.netease.lookabroad.home.impl.R.color.home_content;
    public static final int NICKNAME_COLOR = com.netease.lookabroad.home.impl.R.color.home_nickname_color;
    public static final int black_80 = com.netease.lookabroad.home.impl.R.color.home_black_80;
    public static final int cardFill = com.netease.lookabroad.home.impl.R.color.home_cardfill;
    public static final int cardStroke = com.netease.lookabroad.home.impl.R.color.home_cardstroke;
    public static final int colorRes = com.netease.lookabroad.home.impl.R.color.home_colorres;
    public static final int dividerColor = com.netease.lookabroad.home.impl.R.color.home_dividercolor;
    public static final int entryDivider = com.netease.lookabroad.home.impl.R.color.home_entrydivider;
    /**
     * The current and total indicator colours form a pair.
     */
    public static final int indicatorCurrentColor = com.netease.lookabroad.home.impl.R.color.home_indicatorcurrentcolor;
    public static final int indicatorTotalColor = com.netease.lookabroad.home.impl.R.color.home_indicatortotalcolor;
    public static final int refreshColor = com.netease.lookabroad.home.impl.R.color.home_refreshcolor;
    public static final int white_90 = com.netease.lookabroad.home.impl.R.color.home_white_90;
}
