/*
 * Login state from a third-party token exchange; it passes verification only when both the user
 * name and the token are non-empty.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.util.Commons;

/**
 * 第三方授权置换得到的URS登录态; oauthTokenObject 为第三方的原始授权信息
 */
public class OauthToken extends UrsUser implements Verifiable {
    /**
     * transient, so the raw third-party object is left out of Java serialization.
     */
    public transient Object oauthTokenObject;

    public Object getOauthTokenObject() {
        return oauthTokenObject;
    }

    public OauthToken setOauthTokenObject(Object oauthTokenObject) {
        this.oauthTokenObject = oauthTokenObject;
        // Returns this so calls can be chained.
        return this;
    }

    @Override
    public boolean vertify() {
        return Commons.notEmpty(getUsername(), token);
    }
}
