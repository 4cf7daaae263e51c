/*
 * Applies a refreshed token response. The id and key are replaced, the token is replaced only when
 * the new one is non-empty, init is marked done and the product's log dump is removed. Without a
 * new token or a config, it only logs that nothing changed.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.NewToken;
import com.netease.loginapi.library.vo.RUpdateToken;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.Trace;

public class TokenUpdateCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RUpdateToken) {
            NewToken token = ((RUpdateToken)object).getNewToken();
            NEConfig config = builder.getConfig();
            // A null new token or a null config skips every update. Other payload types are
            // ignored entirely.
            if (token != null && config != null) {
                config.setId(token.getId());
                config.setKey(token.getKey());
                if (!TextUtils.isEmpty(token.getToken())) { // 如果新token为空，不做更新
                    config.setToken(token.getToken());
                }
                // Init is marked done only after the id, the key and any new token have been
                // stored.
                config.newInitDone();
                // The log dump is looked up with the SDK context and the product taken from the
                // config, then removed.
                LogDump.of(URSdk.getContext(), builder.getConfig().getProduct()).remove();
                Trace.p(TokenUpdateCallback.class, "Update token success and remove log");
            } else {
                Trace.p(TokenUpdateCallback.class, "No need to update token");
            }
        }
        return false;
    }
}
