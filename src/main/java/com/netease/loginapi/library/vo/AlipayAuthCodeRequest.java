/*
 * Sends an Alipay authorization code for token exchange. onPreSerialize rejects a null or empty
 * code through tellInvalidParam, then appends it as auth_code together with the username.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

/**
 * 支付宝token请求
 * 
 */
public class AlipayAuthCodeRequest extends BaseRequest {

	// 支付宝auth_code
	public transient String authCode;

	public AlipayAuthCodeRequest(String authCode, NEConfig config) {
		super(config);
		this.authCode = authCode;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		if (TextUtils.isEmpty(authCode)) {
			tellInvalidParam("用于置换token的Alipay授权码为空");
		}
		appendParameter("auth_code", authCode);

		appendUsername();
	}
}
