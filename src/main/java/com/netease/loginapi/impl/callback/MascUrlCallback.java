/*
 * Builds the authorized URL for the mobile secure center from a token-to-ticket response. It uses
 * the URL settings passed at construction and the id and key held in the config.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.MobileSecureCenterUrlConfig;
import com.netease.loginapi.library.vo.RToken2Ticket;
import com.netease.loginapi.library.vo.RToken2Ticket4Masc;

public class MascUrlCallback extends ApiResponseHandler {
    public MobileSecureCenterUrlConfig urlConfig;

    public MascUrlCallback(MobileSecureCenterUrlConfig config) {
        urlConfig = config;
    }

    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        // Precondition: the payload must be an RToken2Ticket4Masc, because it is cast without a
        // type check.
        RToken2Ticket data = (RToken2Ticket4Masc) object;
        NEConfig config = builder.getConfig();
        if (config != null) {
            // The login URL is formatted from the config's id and key. The error URL and the
            // domain come straight from urlConfig.
            data.buildAuthorizedUrl(urlConfig.formatLoginUrl(config.getId(), config.getKey()), urlConfig.getErrorUrl(), urlConfig.getDomain());
        }
        return false;
    }
}
