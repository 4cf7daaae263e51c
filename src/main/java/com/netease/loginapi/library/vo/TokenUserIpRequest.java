/*
 * Sends a token with a userip parameter, after refusing a null or empty token with business error
 * 400. The token field carries @Skip and reaches the request only through the explicit
 * appendParameter call. StringTriple is a nested holder of three strings with no logic of its own.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;

public class TokenUserIpRequest extends BaseRequest {

    @Skip
    public String token;

    public static class StringTriple {
        public String first, second, third;
        public StringTriple(String f, String s, String t) {
            this.first = f;
            this.second = s;
            this.third = t;
        }
    }


    public TokenUserIpRequest(String token, NEConfig config) {
        super(config);
        this.token = token;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if (TextUtils.isEmpty(token)) {
            throw URSException.ofBisuness(400, "");
        }
        appendParameter("token", token);
        appendParameter("userip", "");
    }

}
