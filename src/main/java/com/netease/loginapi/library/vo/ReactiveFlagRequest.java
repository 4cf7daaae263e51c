/*
 * Reuses the mobile login request without a capture object. It appends isReactive after the
 * parent's validation and parameters.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;

/**
 * 移动手机登录，附带isReactive标记
 */

public class ReactiveFlagRequest extends MobileCaptureRequest{

	public transient int reactive;

	public ReactiveFlagRequest(String mobile, int reactive, NEConfig config) {

		super(mobile, config, null);

		this.reactive = reactive;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();
		appendParameter("isReactive", reactive);
	}



}
