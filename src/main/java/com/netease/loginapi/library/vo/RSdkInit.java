/*
 * JSON response for SDK initialization that acts only for code 201 with a non-empty rk. It
 * RSA-decrypts rk with the client private key to get an AES key, decrypts the message with that
 * key, and reads id, key and sign from the resulting JSON. The sign value is then checked against
 * id+key with the server public key.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.RsaUtils;

import org.json.JSONObject;

public class RSdkInit extends URSJsonResponse {

    @SerializedKey("rk")
    public String rk;

    public transient String id;

    public transient String key;

    public transient String sign;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		// Any other code, or an empty rk, leaves id, key and sign null without error.
		if (getCode() != 201 || TextUtils.isEmpty(rk)) {
			return;
		}

		try {
			String desKey = RsaUtils.decryptPrivate(rk,
					mConfig.getURSClientPrivateKey());
			String idKeyData = AesCipher.decrypt(getMessage(), desKey);
			JSONObject rsObj = new JSONObject(idKeyData);
			id = rsObj.optString("id");
			key = rsObj.optString("key");
			sign = rsObj.optString("sign");

			if (!validSign()) {
				throw URSException.ofIO(1023,
						"验证Sdk Init签名信息失败");
			}
		} catch (Exception e) {
			// Every failure inside the try block, including the 1023 signature exception thrown
			// above, ends here and is rethrown as IO error 1007, with the caught exception's text
			// placed first in the message.
			throw URSException.ofIO(1007, e
					+ ", 解密Init数据失败");
		}
	}

    /**
     * 验证返回值签名是否正确
     * 
     * @return true正确，false错误
     */
    public boolean validSign() {
        // The signature is verified only when id, key and sign are all non-empty; otherwise this
        // returns false.
        if (Commons.notEmpty(id, key, sign)) {
            return RsaUtils.verifySignature(mConfig.getURSServerPublicKey(), sign, id + key);
        }
        return false;
    }

}
