/*
 * Sends the logged-in token together with device and user context. onPreSerialize requires a
 * non-empty token. It then appends the Wi-Fi IP, the configured username (an empty string when
 * null) and the cached config version.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.Files;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;

public class TokenUserRequest extends BaseRequest {

	@Skip
	public String token;

	public TokenUserRequest(String token, NEConfig config) {
		super(true, config);
		this.token = token;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		Context context = URSdk.getContext();

		String username = mConfig.getUserName();

		if (TextUtils.isEmpty(token)) {
			tellInvalidParam("Token is empty, have you login?");
		}

		appendParameter("token", token);
		appendParameter("userip", DeviceUtil.getWifiIp(context));
		appendParameter("username", username == null ? "" : username);
		appendParameter("configVersion", getConfigVersion(context));
	}

	/**
	 * Loads the SdkConfig cached under local_config. When nothing is cached, the version is 0 and
	 * configVersion=0 is sent.
	 */
	public static long getConfigVersion(Context context) {
		SdkConfig config = (SdkConfig) Files.CacheStore.loadObject(context, "local_config", SdkConfig.class);
		return  config!=null?config.getVersion():0;
	}
}
