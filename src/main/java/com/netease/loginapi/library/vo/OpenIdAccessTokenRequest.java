/*
 * Sends a plain-string access token for exchange. A non-empty token is required, and target 13
 * also needs a non-empty openId. Parameters are appended only after both checks. Unlike
 * AccessTokenRequest, every target sends access_token and the username; there is no auth_code
 * branch.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;

public class OpenIdAccessTokenRequest extends BaseRequest {

	// Token 的类型
	public transient int target;

	// 带token的一些信息
	public transient String accessToken;

	public transient String openId;

	public OpenIdAccessTokenRequest(int target, String accessToken, String openId, NEConfig config) {
		super(config);
		this.target = target;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		if (!Commons.notEmpty(accessToken)) {
			tellInvalidParam("用于置换token的accessToken为空");
		}

		// 13：微信登录，需要openid
		if(target == 13) {
			if (TextUtils.isEmpty(openId)) {
				tellInvalidParam("微信登录的openid为空");
			}
		}

		appendParameter("target", target);

		appendParameter("access_token", accessToken);
		appendUsername();

		if(target == 13) {
			appendParameter("openid", openId);
		}
	}
}
