/*
 * Saves the mobile account carried by an RMobileAccountWrap response into the storage of the
 * builder's config. The Alt and Legacy subclasses reuse this unchanged.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RMobileAccountWrap;

public class MobileAccountCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RMobileAccountWrap) {
            UrsUser user = ((RMobileAccountWrap)object).getMobileAccount();
            // A wrapper with no account saves nothing, and so does any other payload type.
            if (user != null) {
                user.saveToSp(builder.getConfig());
            }
        }
        return false;
    }
}
