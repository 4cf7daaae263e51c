/*
 * Drawable resource ids for the payment channel list: two are literal ids and two come from the
 * app's R class.
 */
package com.netease.lookabroad.payimpl;

public final class ChannelIcons {
    public static final int drawableIconOne = 2131231381;
    public static final int drawableIconTwo = 2131231382;
    public static final int googlePay = com.netease.lookabroad.R.drawable.pay_google;
    public static final int selectedCheck = com.netease.lookabroad.R.drawable.pay_selected_check;
}
