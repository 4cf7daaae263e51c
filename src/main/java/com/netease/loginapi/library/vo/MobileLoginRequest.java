/*
 * Builds a mobile-and-password login request. The constructor keeps the raw inputs in transient
 * fields and uses default LoginOptions when none are given. onPreSerialize checks the number and
 * the device ID with the password. It then appends the mobile, the password in its chosen form
 * with passtype, the optional capture values and the option flags. Subclasses reuse appendOptions.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.impl.callback.LoginInfo2;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.Md5Util;

import java.net.URLEncoder;

public class MobileLoginRequest extends BaseRequest {
    public transient String mobile, password;
    public transient LoginOptions loginOptions;
    public transient LoginInfo2 captureCallback;

    public MobileLoginRequest(String mobile, String password, LoginOptions loginOptions,
                              NEConfig config, LoginInfo2 captureCallback) {
        super(true, config);
        this.mobile = mobile;
        this.password = password;
        // A null argument becomes a fresh LoginOptions, so the later reads of loginOptions never
        // see null.
        this.loginOptions = loginOptions == null ? new LoginOptions() : loginOptions;
        this.captureCallback = captureCallback;
    }

    /**
     * Maps three LoginOptions flags to their parameter names; TicketLoginRequest calls this
     * without any of the mobile checks.
     */
    public void appendOptions() {
        appendParameter("loginException", loginOptions.abnormalQueryFlag);
        appendParameter("needLeakInfo", loginOptions.leakQueryFlag);
        appendParameter("ignorelock", loginOptions.ignoreLock);
    }


    public String getMobile() {
        return mobile;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        // 验证手机号码是否正确
        if (!Commons.vertifyMobileNumber(mobile)) {
            tellInvalidParam("Invalid Mobile Number");
        }
        appendParameter("mobile", mobile);
        // 获取uuid并验证是否正确
        String uniqueId =
                DeviceUtil.getDeviceUniqueId(URSdk.getContext());
        // Rejects the request when Commons.notEmpty fails for the pair of device unique ID and
        // password.
        if (!Commons.notEmpty(uniqueId, password)) {
            tellInvalidParam("Invalid UUID or Empty Password");
        }
        // Password form: sent as given when alreadyMD5Password is set, else hashed with MD5 when
        // encryptPassword is set, else URL-encoded; e.g. alreadyMD5Password=false and
        // encryptPassword=true sends md5(password).
        appendParameter("password", loginOptions.alreadyMD5Password ? password :
                (loginOptions.encryptPassword ? Md5Util.md5(password) : URLEncoder.encode(password)));
        // passtype is 1 when the sent value is a hash (either flag set) and 0 for the URL-encoded
        // form, matching the choice above.
        appendParameter("passtype", loginOptions.alreadyMD5Password || loginOptions.encryptPassword ? 1 : 0);
        appendParameter("mobile", mobile);
        // Capture parameters are added only when a callback was given; its token fills capture and
        // its user name fills captureVersion.
        if (captureCallback != null) {
            appendParameter("capture", captureCallback.getToken());
            appendParameter("captureVersion", captureCallback.getUserName());
        }
        appendOptions();
    }

}
