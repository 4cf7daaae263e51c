package com.netease.cloudmusic.core.pay;

import android.app.Activity;

/**
 * payType is not range-checked here. Each implementation decides which values it accepts.
 */
public interface PayService {

    /**
     * <pre>
     *  根据传入的方式进行支付
     * </pre>
     *
     * @param context         Activity上下文
     * @param payType         支付方式
     * @param signedOrderInfo 签名过的支付信息
     * @param callBackUrl     回跳链接
     */
    void launch(Activity context, int payType, String signedOrderInfo, String callBackUrl);
}
