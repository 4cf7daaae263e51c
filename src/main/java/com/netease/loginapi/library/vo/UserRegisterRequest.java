/*
 * Turns a registration info object into parameters by checking its runtime type. Mail info adds
 * the username when it is non-empty, then the mobile, URL-encoded password and SMS code. Mobile
 * info adds only the isReactive flag. Any other object, including null, adds nothing beyond the
 * base preparation.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.vo.MailUserRegisterInfo;
import com.netease.loginapi.expose.vo.MobileUserRegInfo;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;

public class UserRegisterRequest extends BaseRequest {
    public transient Object registerInfo;

    public UserRegisterRequest(Object registerInfo, NEConfig config) {
        super(config);
        this.registerInfo = registerInfo;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        // The two instanceof tests are separate if blocks, not an else-if chain; each adds its own
        // parameters on its own.
        if (registerInfo instanceof MailUserRegisterInfo) {
            MailUserRegisterInfo info = (MailUserRegisterInfo) registerInfo;
            // An empty username is left out rather than sent blank.
            if (!TextUtils.isEmpty(info.getUsername())){
                appendParameter("username", info.getUsername());
            }
            appendParameter("mobile", info.getMobile());
            // Only the password goes through Commons.safeURLEncode; mobile and smscode are
            // appended as given.
            appendParameter("password", Commons.safeURLEncode(info.getPassword()));
            appendParameter("smscode", info.getSmscode());
        }
        if (registerInfo instanceof MobileUserRegInfo) {
            MobileUserRegInfo info = (MobileUserRegInfo) registerInfo;
            appendParameter("isReactive", info.getFlag());
        }
    }

}
