/*
 * Saves the account from a one-pass ticket login response into the storage of the builder's
 * config.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.ROnePassTicketLogin;

public class OnePassTicketLoginCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        // Precondition: getAccount must not return null here, because saveToSp is called on its
        // result directly.
        if (object instanceof ROnePassTicketLogin) {
            ((ROnePassTicketLogin)object).getAccount().saveToSp(builder.getConfig());
        }
        return false;
    }
}
