/*
 * Color resource ids for the pay screen: one literal id and one from the app's R class.
 */
package com.netease.lookabroad.payimpl;

public final class PayColorRes {
    public static final int colorBackground = 2131099721;
    public static final int cardBackground = com.netease.lookabroad.R.color.pay_card_bg;
}
