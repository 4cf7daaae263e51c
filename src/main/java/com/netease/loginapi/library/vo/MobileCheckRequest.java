/*
 * Sends one mobile number, saved as constructor argument 0 and appended as the mobile parameter
 * once it passes an emptiness check.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

public class MobileCheckRequest extends BaseRequest {

    public MobileCheckRequest(String mobile, NEConfig config) {
        super(config);
        saveConstructArgs(mobile);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        String mobile = (String) getArg(0);
        if (TextUtils.isEmpty(mobile)) {
            tellInvalidParam("The input mobile is empty");
        }
        appendParameter("mobile", mobile);
    }
}
