/*
 * Handles an OAuth token exchange. After the account type is set to email, the user name and token
 * of the returned OAuth token go into the config. The third-party object given at construction is
 * then attached to that token.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RExchangeOauthToken;
import com.netease.loginapi.util.Trace;

public class OauthTokenExchangeCallback extends EmailAccountTypeCallback {
    // 保存第三方属性
    public Object oauthTokenObject;

    /**
     * @param oauthTokenObject 第三方扩展属性
     */
    public OauthTokenExchangeCallback(Object oauthTokenObject) {
        this.oauthTokenObject = oauthTokenObject;
    }

    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        // The account type is set to email before the payload type is checked, so it applies to
        // every response.
        super.handleResponse(object, builder, responseCode, extra);
        if (object instanceof RExchangeOauthToken) {
            RExchangeOauthToken data = (RExchangeOauthToken)object;
            OauthToken oauthToken = data.getOauthToken();
            NEConfig config = builder.getConfig();
            if (config != null) {
                config.setUserName(oauthToken.getUsername());
                config.setToken(oauthToken.getToken());
            }
            // This runs whether or not config is null, so the returned token carries the
            // third-party object in both cases.
            oauthToken.setOauthTokenObject(oauthTokenObject); // 保存第三方属性
            Trace.p(OauthTokenExchangeCallback.class, "Exchange oauth token success");
        }
        return false;
    }
}
