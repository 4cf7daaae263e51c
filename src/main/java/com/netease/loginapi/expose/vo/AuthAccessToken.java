/*
 * Carries the result of an access-token exchange: the token, its open id, an untyped token object
 * and an optional URSException. Each setter returns this, so one chained expression can fill the
 * whole result.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.expose.URSException;

public class AuthAccessToken {

    public String accessToken;
    public String openId;
    /**
     * Typed as Object so any token representation fits, and callers must cast it themselves.
     */
    public Object oauthTokenObject;
    public URSException error;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public Object getOauthTokenObject() {
        return oauthTokenObject;
    }

    public AuthAccessToken setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
    public URSException getError() {
        return error;
    }

    public AuthAccessToken setError(URSException error) {
        this.error = error;
        return this;
    }

    public AuthAccessToken setOauthTokenObject(Object oauthTokenObject) {
        this.oauthTokenObject = oauthTokenObject;
        return this;
    }

    public AuthAccessToken setOpenId(String openId) {
        this.openId = openId;
        return this;
    }
}
