/*
 * Sends a token together with a new password as its MD5 hash. An empty token, an empty password,
 * or a password length outside 8 to 16 is each refused with IO error 1003 and an empty message.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Md5Util;

public class TokenPasswordRequest extends BaseRequest {
    public transient String token, password;

    public TokenPasswordRequest(String token, String password, NEConfig config) {
        super(true, config);
        this.token = token;
        this.password = password;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if (TextUtils.isEmpty(token)) {
            throw URSException.ofIO(1003, "");
        }
        if (TextUtils.isEmpty(password)) {
            throw URSException.ofIO(1003, "");
        }
        // 新密码最小长度为8，最长为16
        if (password.length() < 8 || password.length() > 16) {
            throw URSException.ofIO(1003, "");
        }
        appendParameter("token", token);
        // Only the MD5 hash is appended; the plain password is not added as a parameter.
        appendParameter("", Md5Util.md5(password));
    }
}
