/*
 * Sends a single token parameter, appended in onPreSerialize after the base parameters. The token
 * is not checked for null or emptiness.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;

public class TokenRequest extends BaseRequest {

    @Skip
    public String token;

    public TokenRequest(String token, NEConfig config) {
        super(true, config);
        this.token = token;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        appendParameter("token", token);
    }
}
