/*
 * Re-exports the gift module's drawable ids, each constant pointing at one gift_ prefixed
 * drawable, so panel code names them through this class.
 */
package com.netease.lookabroad.gift;

/**
 * Drawable resources of the gift panel.
 */
public final class GiftDrawables {
    /**
     * The two batch drawables, multi and single, are distinct ids rather than one shared resource.
     */
    public static final int BATCH_MULTI = R.drawable.gift_batch_multi;
    public static final int BATCH_SINGLE = R.drawable.gift_batch_single;
    public static final int batchPopupBackground = R.drawable.gift_batch_popup_bg;
    public static final int bg_gift_panel = R.drawable.gift_panel_bg;
    public static final int closeIcon = R.drawable.gift_close;
    public static final int ic_batch_arrow = R.drawable.gift_batch_arrow;
    public static final int price_icon = R.drawable.gift_price_icon;
    public static final int sendButtonBackground = R.drawable.gift_send_bg;
    public static final int sendButtonCountBackground = R.drawable.gift_send_count_bg;
}
