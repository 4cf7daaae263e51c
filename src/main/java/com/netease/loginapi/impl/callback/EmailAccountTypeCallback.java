/*
 * Marks the builder's config as an email account on any response, without looking at the payload.
 * The mail, OAuth and SSO callbacks extend this class to get that step first.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.LoginOptions;

public class EmailAccountTypeCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        builder.getConfig().setAccountType(LoginOptions.AccountType.EMAIL);
        return false;
    }
}
