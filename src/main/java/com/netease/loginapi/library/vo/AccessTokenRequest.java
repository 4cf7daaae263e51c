/*
 * Builds the parameters for exchanging a third-party access token. onPreSerialize rethrows any
 * error the token already carries and requires a non-empty token. It then sends the token as
 * auth_code when target is 0, or as access_token plus the username for any other target, and adds
 * openid only for target 13.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;

/**
 * Token 获取
 * 
 */
public class AccessTokenRequest extends BaseRequest {

	// Token 的类型
	public transient int target;

	// 带token的一些信息
	public transient AuthAccessToken accessToken;

	public AccessTokenRequest(int target, AuthAccessToken accessToken, NEConfig config) {
		super(config);
		this.accessToken = accessToken;
		this.target = target;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		// An error recorded on the token is thrown before any validation, so no parameter is
		// appended in that case.
		if (accessToken!=null && accessToken.getError() != null) {
			// 获取token时返回出错
			throw accessToken.getError();
		}

		if (!Commons.notEmpty(accessToken.getAccessToken())) {
			tellInvalidParam("用于置换token的accessToken为空");
		}

		appendParameter("target", target);

		// 支付宝登录
		if (target == 0) {
			appendParameter("auth_code", accessToken.getAccessToken());
		}
		// 其余登录方式
		else {
			appendParameter("access_token", accessToken.getAccessToken());
			appendUsername();

			// 仅在微信OpenId登录时对额外参数进行判断
			if (target == 13) {
				if (TextUtils.isEmpty(accessToken.getOpenId())) {
					tellInvalidParam("微信登录的openid为空");
				}

				appendParameter("openid", accessToken.getOpenId());
			}
		}
	}
}
