package com.netease.lookabroad.gift;

/**
 * String resources of the gift panel.
 */
public final class GiftStrings {
    public static final int empty_hint = R.string.s4_gift_empty_hint;
    public static final int gift_label_bulk = R.string.s4_gift_label_bulk;
    public static final int gift_permanent = R.string.s4_gift_permanent;
    public static final int insufficientBalance = R.string.s4_gift_insufficient_balance;
    public static final int sendFailed = R.string.s4_gift_send_failed;
    public static final int tabGift = R.string.s4_gift_tab_gift;
    public static final int tabRecord = R.string.s4_gift_tab_record;
    public static final int tabBackpack = R.string.s4_gift_tab_backpack;
    public static final int turntableButton = R.string.s4_gift_turntable_button;
    public static final int turntableContent = R.string.s4_gift_turntable_content;
    public static final int turntableTitle = R.string.s4_gift_turntable_title;
}
