/*
 * Text response for login that takes one of two paths depending on the result code. With code 670,
 * the description is scanned line by line for a captureVersion=value entry, and callers then
 * receive that string. With any other code, the message is parsed as a query string and its result
 * value is AES-decrypted with the configured key. The decrypted text is parsed again as a query
 * string to fill token, ssn and username, and a missing token or username throws IO error 1007.
 * Otherwise callers get a URSMailAccount of ssn, username and token.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;

import java.util.Map;

public class RLogin extends URSTextResponse implements Exposed {

    @SerializedKey("token")
    public String token;

    @SerializedKey("ssn")
    public String ssn;

    @SerializedKey("username")
    public String username;

    /* 验证码标识 */
    @SerializedKey("captureVersion")
    public String captureVersion;

    /**
     * 验证码标识
     */
    public String getCaptureVersion() {
        return captureVersion;
    }

    @Override
	public void onResponseDecoded() throws URSException {
        if(getCode() == 670) {
            String msg = getDescription();
            // A null description leaves captureVersion unset and returns without error.
            if (msg == null) return;
            String[] catpureVersions = msg.split("\n");

            for (String str : catpureVersions) {
                String[] mapStr = str.split("=");
                // The key match ignores case. For the line "captureVersion=v2", the split gives
                // ["captureVersion","v2"], so v2 is stored; a later matching line overwrites an
                // earlier one.
                if (mapStr.length > 1 && mapStr[0].equalsIgnoreCase("captureVersion")) {
                    captureVersion = mapStr[1];
                }
            }
        } else {
            Map<String, String> data = Commons.parseURLQueryParam(getMessage());
            boolean valid = false;
            if (data != null) {
                String secure = data.get("result");
                if (!TextUtils.isEmpty(secure)) {
                    data = Commons.parseURLQueryParam(AesCipher.decrypt(secure, mConfig.getKey()));
                    this.token = data.get("token");
                    // Note the mapping: the decrypted username fills ssn, and aliasuser fills
                    // username.
                    this.ssn = data.get("username");
                    this.username = data.get("aliasuser");
                    // Only token and username (the aliasuser value) are required, so an empty ssn
                    // still counts as valid.
                    valid = Commons.notEmpty(token, username);
                }
            }
            if (!valid) throw URSException.ofIO(1007, "解析登录返回数据失败");
        }
	}

    @Override
    public Object getExposedData(boolean secureState) {
        if (!TextUtils.isEmpty(getCaptureVersion())) {
            return getCaptureVersion();
        }
        return new URSMailAccount(ssn, username, token);
    }

    public String getToken() {
        return token;
    }

    public String getSSN() {
        return ssn;
    }

    public String getUsername() {
        return username;
    }

    public void setCaptureVersion(String captureVersion) {
        this.captureVersion = captureVersion;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
