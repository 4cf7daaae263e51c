/*
 * Layout resource ids of the three pay layouts, which DataBinderMapperImpl uses as lookup keys.
 */
package com.netease.lookabroad.payimpl;

public final class PayLayouts {
    public static final int itemRechargeChannelLayout = 2131558611;
    public static final int itemRechargeLvLayout = 2131558612;
    public static final int lookabroadFragmentRechargeLayout = 2131558734;
    /**
     * These aliases hold the same values as the fields above, so either name selects the same
     * layout.
     */
    public static final int CHANNEL_ITEM = itemRechargeChannelLayout;
    public static final int PRODUCT_ITEM = itemRechargeLvLayout;
    public static final int PAY = lookabroadFragmentRechargeLayout;
}
