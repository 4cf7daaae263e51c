/*
 * Copies the id and key from an SDK init response into the config and marks the new init as done.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RSdkInit;

public class SdkInitCallback extends ApiResponseHandler {

    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RSdkInit) {
            RSdkInit data = (RSdkInit)object;
            NEConfig config = builder.getConfig();
            if (config != null) {
                config.setId(data.getId());
                config.setKey(data.getKey());
                // This is reached only when the payload is an RSdkInit and the config exists, and
                // only after the id and key have been set.
                config.newInitDone();
            }
        }
        return false;
    }
}
