/*
 * Gives each of seven layouts two constants that hold the same R.layout id, so code using either
 * name inflates the same layout.
 */
package com.netease.lookabroad.gift;

/**
 * Layouts of the gift panel; each binding class and the binding mapper name them differently.
 */
public final class GiftLayouts {
    /**
     * Constants come in adjacent pairs, this one with giftPanel; changing a layout means changing
     * both lines of its pair, or the two names will point at different layouts.
     */
    public static final int fragmentGiftPanel = R.layout.fragment_gift_panel;
    public static final int giftPanel = R.layout.fragment_gift_panel;
    public static final int layoutGiftSubPanel = R.layout.layout_gift_sub_panel;
    public static final int giftList = R.layout.layout_gift_sub_panel;
    public static final int layoutItemFlowRecord = R.layout.layout_item_flow_record;
    public static final int avatarInfo = R.layout.layout_item_flow_record;
    public static final int layoutPanelItemBackpack = R.layout.layout_panel_item_backpack;
    public static final int gift_pack_item = R.layout.layout_panel_item_backpack;
    public static final int layoutPanelItemGift = R.layout.layout_panel_item_gift;
    public static final int gift_gradient_item = R.layout.layout_panel_item_gift;
    public static final int layoutPanelItemRecord = R.layout.layout_panel_item_record;
    public static final int gift_record_list = R.layout.layout_panel_item_record;
    /**
     * The last pair, both pointing at the batch text item layout.
     */
    public static final int liveItemBatchText = R.layout.live_item_batch_text;
    public static final int batch_info = R.layout.live_item_batch_text;
}
