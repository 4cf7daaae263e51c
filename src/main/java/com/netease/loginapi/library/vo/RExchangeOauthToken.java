/*
 * JSON response for exchanging a third-party login token. Code and message come from retCode and
 * retDesc instead of the inherited fields. The result field is AES-decrypted with the configured
 * key and parsed into an OauthToken. The response is verified only when that token exists and
 * passes its own check.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.json.SJson;

public class RExchangeOauthToken extends URSJsonResponse implements Verifiable, Exposed {

    @SerializedKey("retCode")
    public int resultCode;

    @SerializedKey("retDesc")
    public String msg;

    @SerializedKey("result")
    public String dataText;

    public transient OauthToken oauthToken;

    @Override
    public int getCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    public OauthToken getOauthToken() {
        return oauthToken;
    }

	@Override
	public void onResponseDecoded() throws URSException {
        // An empty or missing result fails at once with IO error 1023, before any decryption is
        // attempted.
        if (TextUtils.isEmpty(dataText)) {
            throw URSException.ofIO(1023, "置换三方登录token信息失败");
        }
        // The inherited config's key decrypts the payload, and the plaintext is read as JSON for
        // OauthToken.
        String jsonText = AesCipher.decrypt(dataText, mConfig.getKey());
        oauthToken = SJson.fromJson(jsonText, OauthToken.class);
	}

    @Override
    public boolean vertify() {
        return oauthToken != null && oauthToken.vertify();
    }

    @Override
    public Object getExposedData(boolean secureState) {
        return oauthToken;
    }

}
