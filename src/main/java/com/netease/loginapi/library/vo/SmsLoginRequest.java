/*
 * Builds an SMS login for a mobile number. The constructor substitutes default LoginOptions for
 * null. onPreSerialize validates the number, adds smscode only when it is non-empty, and always
 * sends the mobile plus the two query flags from the options.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;

/**
 *
 * 短信登录请求
 */

public class SmsLoginRequest extends BaseRequest {

    public transient String smsCode;

    public transient String mobile;

    public transient LoginOptions options;

    public SmsLoginRequest(String smsCode, String mobile, LoginOptions options,NEConfig config) {
        super(true, config);
        this.smsCode = smsCode;
        this.mobile = mobile;
        // Defaulting here keeps the two options reads in onPreSerialize free of null checks.
        this.options = options == null ? new LoginOptions() : options;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if(!Commons.vertifyMobileNumber(mobile)) {
            tellInvalidParam("Invalid Mobile Number");
        }
        if(!TextUtils.isEmpty(smsCode)) {
            appendParameter("smscode", smsCode);
        }
        appendParameter("mobile", mobile);
        appendParameter("loginException", options.abnormalQueryFlag);
        appendParameter("needLeakInfo", options.leakQueryFlag);
    }
}
