/*
 * Saves the account returned by a token exchange with a cross-app ticket into the storage of the
 * builder's config.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RExchangeTokenByCrossAppTicket;

public class CrossAppTicketCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RExchangeTokenByCrossAppTicket) { //直接在此保存账号信息
            // The exposed data is cast to UrsUser. A null result skips saving, and any other
            // payload type is ignored.
            UrsUser user = (UrsUser) ((RExchangeTokenByCrossAppTicket)object).getExposedData(false);
            if (user != null) {
                user.saveToSp(builder.getConfig());
            }
        }
        return false;
    }
}
