/*
 * Only checks whether the payload is an RMobileAccountWrap and takes no action in either case. It
 * always returns false.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RMobileAccountWrap;

public class MobileAccountCheckCallback extends ApiResponseHandler {
    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof RMobileAccountWrap) {
            // 无需处理
        }
        return false;
    }
}
