/*
 * Integer view ids for the gift panel and its close control, used as they stand.
 */
package com.netease.play.gift;

public final class GiftViewIds {
    public static final int panelCloseId = 2131362323;

    public static final int panelViewId = 2131362322;
}
