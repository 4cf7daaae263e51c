/*
 * Copies the user name and token from an SSO token exchange into the config, after the parent
 * marks the account as email.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.SSOToken;
import com.netease.loginapi.library.vo.RExchangeToken;

public class SsoTokenCallback extends EmailAccountTypeCallback {

    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        super.handleResponse(object, builder, responseCode, extra);
        // Precondition: the payload must be an RExchangeToken, because it is cast with no type
        // check, and its SSOToken must not be null.
        RExchangeToken data = (RExchangeToken)object;
        SSOToken ssoToken = data.getSSOToken();
        NEConfig config = builder.getConfig();
        if (config != null) {
            config.setUserName(ssoToken.getUsername());
            config.setToken(ssoToken.getToken());
        }
        return false;
    }
}
