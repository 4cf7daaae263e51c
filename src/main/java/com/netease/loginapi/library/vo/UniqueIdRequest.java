/*
 * Appends a signed device identity. onPreSerialize takes the current stamp and signs the device
 * unique id twice plus that stamp with the client private key. Only when signing succeeds does it
 * append uniqueID, uniqueID_cf, ctt and the URL-encoded sign.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.SdkInstance;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.RsaUtils;
import com.netease.loginapi.util.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 生成UNIQUE-ID的请求数据和签名
 * 
 *
 */
public class UniqueIdRequest extends BaseRequest {

	public UniqueIdRequest(NEConfig config) {
		super(false, config);
	}

	/**
	 * Returns null when the private key or unique id is empty or URL encoding fails, and the
	 * caller then skips all four parameters. For example, id U with stamp 1700 signs the text
	 * UU1700.
	 */
	private String buildEncryptedSign(long mStamp, boolean jsonFormatted) {
		String pkString = mConfig.getURSClientPrivateKey();
		String uniqueId = DeviceUtil.getDeviceUniqueId(URSdk.getContext());
		if (Commons.notEmpty(pkString, uniqueId)) {

			String sign = RsaUtils.signText(pkString,
					String.format("%s%s%s", uniqueId, uniqueId, mStamp));

			try {
				sign = jsonFormatted ? URLEncoder.encode(sign, "utf-8") : sign;
				return sign;
			} catch (UnsupportedEncodingException e) {
				// no op
			}
		}
		return null;
	}

	private String appendDeviceParams() {
		long stamp = System.currentTimeMillis();
		String signEncoded;
		signEncoded = buildEncryptedSign(stamp, true);
		if (signEncoded != null) {
			// The id sent is read again here, from the app context when one is set and otherwise
			// from URSdk's context.
			Context appContext = SdkInstance.getAppContext() == null ? URSdk.getContext() :  SdkInstance.getAppContext().getApplicationContext();
			String uniqueId = DeviceUtil.getDeviceUniqueId(appContext == null ? URSdk.getContext() :  appContext);
			appendParameter("uniqueID", uniqueId)
					.appendParameter("uniqueID_cf", uniqueId)
					.appendParameter("ctt", stamp)
					.appendParameter("sign", signEncoded);
		}
		return null;
	}

	public boolean isIdAndKeyValid() {
		return SdkUtils.validateIdAndKey(mConfig.getId(), mConfig.getKey());
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();
		
		appendDeviceParams();
	}
}
