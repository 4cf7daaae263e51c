package com.netease.lookabroad.payimpl;

import com.netease.lookabroad.R;

/**
 * View ids of the recharge panel's layouts.
 */
public final class PayViewIds {
    public static final int header = R.id.header;
    public static final int footer = R.id.footer;
    public static final int notice = R.id.notice;
    public static final int pay_button = R.id.pay_button;
    public static final int product_list = R.id.product_list;
    public static final int coupon_list = R.id.coupon_list;
    public static final int tip = R.id.tip;
    public static final int title_view = R.id.title_view;
    public static final int top_divider = R.id.top_divider;
    public static final int bottom_divider = R.id.bottom_divider;
    public static final int vip_button = R.id.vip_button;
}
