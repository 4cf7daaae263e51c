/*
 * Request parameters for registering a mobile account. The constructor stores the mobile number,
 * SMS code and password as positional args, and onPreSerialize reads them back by index to append
 * them as parameters.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;

public class MobileRegisterInfo extends BaseRequestParams {


    public MobileRegisterInfo(String mobile, String smsCode, String password, NEConfig config) {
        super(config);
        saveConstructArgs(mobile, smsCode, password);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();

        // Indexes 0 to 2 follow the order given to saveConstructArgs in the constructor.
        final String mobile = (String) getArg(0);
        final String code = (String) getArg(1);
        final String pwd = (String) getArg(2);

        // If any value is empty, none of the three is appended and the request is reported invalid
        // instead.
        if(Commons.notEmpty(mobile, code, pwd)) {
            appendParameter("mobile", mobile);
            appendParameter("smscode", code);
            appendParameter("password", Commons.safeURLEncode(pwd));
        }
        else
            tellInvalidParam("Args(mobile or smscode or password) for mobile account register is empty");

    }
}
