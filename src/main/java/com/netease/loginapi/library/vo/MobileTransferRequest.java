/*
 * Carries a mobile transfer. The constructor stores its four arguments through saveConstructArgs,
 * and onPreSerialize reads them back by index. It appends the first three as parameters and copies
 * the fourth into desMobile, which its @Parameter annotation serializes.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;

public class MobileTransferRequest extends BaseRequest {

    @Parameter(paramName = "desMobile")
    public String desMobile;

    public MobileTransferRequest(String businessId, String ydToken, String accessToken, String desMobile, NEConfig config) {
        super(config);
        saveConstructArgs(businessId, ydToken, accessToken, desMobile);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        // Only the first three arguments are checked, so desMobile may still be null or empty.
        if(Commons.notEmpty(getArg(0), getArg(1), getArg(2))) {
            appendParameter("businessId", getArg(0));
            appendParameter("ydToken", getArg(1));
            appendParameter("accessToken", getArg(2));
            this.desMobile = (String) getArg(3);
        }else {
            tellInvalidParam("Invalid params");
        }
    }
}
