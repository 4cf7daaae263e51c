/*
 * Requests a mobile login step for a phone number. onPreSerialize rejects a number that fails
 * Commons.vertifyMobileNumber and sends the number with an empty referer. When a capture object is
 * given, it adds the capture's token as capture and its user name as captureVersion.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.impl.callback.LoginInfo2;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;

/**
 * 移动手机登录
 *
 */
public class MobileCaptureRequest extends BaseRequest {

    public transient String mobile;

    public transient LoginInfo2 capture;

    public MobileCaptureRequest(String mobile, NEConfig config, LoginInfo2 capture) {
        super(true, config);
        this.mobile = mobile;
        this.capture = capture;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if(!Commons.vertifyMobileNumber(mobile)) {
            tellInvalidParam("Mobile Number Is Invalid");
        }
        appendParameter("mobile", mobile);
        appendParameter("referer", "");
        // A null capture omits both capture parameters.
        if (capture != null) {
            appendParameter("capture", capture.getToken());
            appendParameter("captureVersion", capture.getUserName());
        }
    }
}
