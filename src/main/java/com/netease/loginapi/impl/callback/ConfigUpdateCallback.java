/*
 * Receives the SDK configuration that is fetched asynchronously, caches it locally and applies it
 * to the product's logger. Errors go straight to the base callback with no extra work.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.BaseCommsCallback;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.loginapi.util.Files;
import com.netease.loginapi.util.SdkLogger;

public class ConfigUpdateCallback extends BaseCommsCallback {
    @Override
    public void onError(URSException exception, URSHttp.AsyncCommsBuilder builder, int responseCode, Object extra) {
        super.onError(exception, builder, responseCode, extra);
    }

    @Override
    public void onSuccess(Object object, URSHttp.AsyncCommsBuilder builder, int responseCode, Object extra) {
        // Base success handling runs first. Only an SdkConfig payload is then cached and applied,
        // and any other payload type is ignored.
        super.onSuccess(object, builder, responseCode, extra);
        if (object instanceof SdkConfig) {
            // The object is cached under the key local_config in this callback's context.
            Files.CacheStore.saveObject(getContext(), "local_config", object);
            String product = builder.getURSAPIBuilder().getConfig().getProduct();
            // The logger lookup may return null. In that case the config is still cached but is
            // not applied.
            if (SdkLogger.INSTANCE(product) != null) {
                SdkLogger.INSTANCE(product).applyConfig((SdkConfig) object);
            }
        }
    }
}
