package com.netease.play.gift;

/**
 * Integer string ids for the send-result texts: insufficient balance (code 532), room not
 * available (code 554) and the stock failure text, used as they stand.
 */
public final class GiftMessages {
    public static final int bizType = 2131886426;

    public static final int insufficientBalance = 2131886456;

    public static final int liveRoomNo = 2131886460;
}
