/*
 * Stores the id and key returned by the old SDK init call in the config and marks old init as
 * done.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RSdkOldInit;
import com.netease.loginapi.util.Trace;

public class OldSdkInitCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RSdkOldInit) {
            RSdkOldInit data = (RSdkOldInit)object;
            NEConfig config = builder.getConfig();
            if (config != null) {
                // The id and key are set before oldInitDone, so the config holds both values by
                // the time it is marked done.
                config.setId(data.getId());
                config.setKey(data.getKey());
                config.oldInitDone();
            }
            // This is logged for any RSdkOldInit payload, even when config was null and nothing
            // was stored.
            Trace.p(OldSdkInitCallback.class, "sdk old init success");
        }
        return false;
    }
}
