package com.netease.lookabroad.payimpl;

import com.netease.lookabroad.R;

/**
 * Toast texts of the recharge flow.
 */
public final class PayMessages {
    public static final int rechargeFailed = R.string.s4_recharge_failed;
    public static final int rechargeSuccess = R.string.s4_recharge_success;
    public static final int rechargeUnavailable = R.string.s4_recharge_unavailable;
}
