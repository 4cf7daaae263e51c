package com.netease.lookabroad.gift;

/**
 * Dimension resource ids used by the gift module.
 */
public final class GiftResources {

	// the numbers held here were another build's ids
	public static final int dimenPrimary = R.dimen.gift_send_padding_count;
	public static final int dimenSecondary = R.dimen.gift_send_padding;

}
