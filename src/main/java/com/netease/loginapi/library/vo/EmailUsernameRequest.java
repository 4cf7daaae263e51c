/*
 * Sends a single email username, saved as constructor argument 0 and appended as the username
 * parameter after an emptiness check.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

public class EmailUsernameRequest extends BaseRequest {
    public EmailUsernameRequest(String username, NEConfig config) {
        super(config);
        saveConstructArgs(username);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        String username = (String) getArg(0);
        // Both null and empty input fail this check and are reported through tellInvalidParam.
        if (TextUtils.isEmpty(username)) {
            tellInvalidParam("The input email username is empty");
        }
        appendParameter("username", username);
    }
}
