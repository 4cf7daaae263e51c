/*
 * Replaces a bare token with a signed bundle. onPreSerialize passes the token and the current ctt
 * to ParamBuilder and signs them with the config key. It stores the result in params, which the
 * annotation names params2.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.ParamBuilder;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;

/**
 * 带签名的token和ctt：params2=token,ctt + <key>
 */
public class TokenSignedRequest extends BaseRequest {
	
	@Parameter("params2")
	public String params;
	
	public transient String token;
	
	public TokenSignedRequest(String token, NEConfig config) {
		super(true, config);
		this.token = token;
	}
	
	@Override
	public void onPreSerialize() {
		super.onPreSerialize();
		this.params = new ParamBuilder().add("token", token)
										.add("ctt", System.currentTimeMillis())
										.sign(mConfig.getKey());
	}
	
}
