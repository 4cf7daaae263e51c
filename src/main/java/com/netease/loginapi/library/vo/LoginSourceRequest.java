/*
 * Reports where a login came from. onPreSerialize appends loginSource only when it is non-null, so
 * a null source sends just the base parameters.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

/**
 * 记录登录来源类型
 */
public class LoginSourceRequest extends BaseRequest {

    public transient String loginSource;

    public LoginSourceRequest(String source, NEConfig config) {
        super(true, config);
        this.loginSource = source;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if(loginSource != null) {
            appendParameter("loginSource", loginSource);
        }

    }
}
