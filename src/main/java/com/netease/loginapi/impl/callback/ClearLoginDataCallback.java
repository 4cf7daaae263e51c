/*
 * Clears the stored login data on the builder's config when a response arrives, whatever the
 * payload or response code.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;

public class ClearLoginDataCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        NEConfig config = builder.getConfig();
        // With no config there is nothing to clear, so the call is skipped.
        if (config != null) {
            config.clearLoginData();
        }
        return false;
    }
}
