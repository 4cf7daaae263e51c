/*
 * Sends a logout for a stored token; null or empty input is refused with IO error 1003 before any
 * parameter is added.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;

public class TokenLogoutRequest extends BaseRequest {
    public transient String token;

    public TokenLogoutRequest(String token, NEConfig config) {
        super(config);
        this.token = token;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if (TextUtils.isEmpty(token)) {
            throw URSException.ofIO(1003, "token\u4e3a\u7a7a\uff0c\u65e0\u9700\u6267\u884c\u6ce8\u9500");
        }
        appendParameter("token", token);
    }
}
