package com.netease.lookabroad.gift;

/**
 * Dimension resource ids used by the gift module.
 */
public final class GiftResources {

	public static final int dimenPrimary = 2131165384;
	public static final int dimenSecondary = 2131165385;

}
