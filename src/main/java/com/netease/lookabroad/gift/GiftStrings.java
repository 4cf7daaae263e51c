/*
 * Re-exports the gift module's string ids under this class's own constant names, each pointing at
 * one gift_ prefixed string.
 */
package com.netease.lookabroad.gift;

/**
 * String resources of the gift panel.
 */
public final class GiftStrings {
    public static final int empty_hint = R.string.gift_empty_hint;
    public static final int gift_label_bulk = R.string.gift_label_bulk;
    public static final int gift_permanent = R.string.gift_permanent;
    /**
     * Strings for an insufficient balance and for a failed send.
     */
    public static final int insufficientBalance = R.string.gift_insufficient_balance;
    public static final int sendFailed = R.string.gift_send_failed;
    /**
     * Titles for the gift, record and backpack tabs.
     */
    public static final int tabGift = R.string.gift_tab_gift;
    public static final int tabRecord = R.string.gift_tab_record;
    public static final int tabBackpack = R.string.gift_tab_backpack;
    /**
     * The turntable button, content and title strings.
     */
    public static final int turntableButton = R.string.gift_turntable_button;
    public static final int turntableContent = R.string.gift_turntable_content;
    public static final int turntableTitle = R.string.gift_turntable_title;
}
