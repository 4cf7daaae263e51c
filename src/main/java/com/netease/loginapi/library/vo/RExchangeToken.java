/*
 * JSON response whose message is AES-decrypted with the configured key and parsed into an
 * SSOToken, which callers receive. It verifies only when that token exists with a non-empty
 * username and token.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.expose.vo.SSOToken;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.json.SJson;

public class RExchangeToken extends URSJsonResponse implements Verifiable, Exposed {

	public transient SSOToken ssoToken;

	@Override
	public void onResponseDecoded() throws URSException {
		// The whole message is the ciphertext, and no inherited decode step runs first, so the
		// decrypted JSON alone decides ssoToken.
		ssoToken = SJson.fromJson(AesCipher.decrypt(getMessage(), mConfig.getKey()), SSOToken.class);
	}

	@Override
	public boolean vertify() {
		return ssoToken != null && Commons.notEmpty(ssoToken.getUsername(), ssoToken.getToken());
	}

	public SSOToken getSSOToken() {
		return ssoToken;
	}

    @Override
    public Object getExposedData(boolean secureState) {
        return ssoToken;
    }

}
