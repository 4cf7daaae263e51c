/*
 * JSON response for a token refresh whose message is always AES-decrypted first. For codes other
 * than 202, the text is parsed into a NewToken that must pass its check, or IO error 1023 is
 * thrown. Code 202 instead stores the decrypted text back as the message and leaves newToken null.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.NewToken;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.json.SJson;

public class RUpdateToken extends URSJsonResponse implements Exposed {

    public static final int CODE_NO_NEED_UPDATE = 202;

    public transient NewToken newToken;

    @Override
    public Object getExposedData(boolean secureState) {
        return newToken;
    }

    public NewToken getNewToken() {
        return newToken;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		String data = AesCipher.decrypt(getMessage(), mConfig.getKey());
		if (getCode() != CODE_NO_NEED_UPDATE) {
			newToken = SJson.fromJson(data, NewToken.class);
			if (newToken == null || !newToken.vertify()) {
				throw URSException.ofIO(
						1023,
						"解析返回的Token数据失败");
			}
		} else {
			this.setMessage(data);
		}
	}
}
