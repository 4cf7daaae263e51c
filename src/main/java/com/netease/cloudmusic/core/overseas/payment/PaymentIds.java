/*
 * Holds a single integer resource id constant for the payment package.
 */
package com.netease.cloudmusic.core.overseas.payment;

public final class PaymentIds {

    // 资源id
    public static final int resId = 2131887057;
}
