package com.netease.lookabroad.payimpl;

import com.netease.lookabroad.R;

/**
 * Toast texts of the recharge flow.
 */
public final class PayMessages {
    public static final int rechargeFailed = R.string.recharge_failed;
    public static final int rechargeSuccess = R.string.recharge_success;
    public static final int rechargeUnavailable = R.string.recharge_unavailable;
}
