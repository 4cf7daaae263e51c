package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.user.AccountRiskRouteHandler;
import com.netease.lookabroad.message.HomeMessageRouteHandler;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

import java.util.HashMap;

public class UriAnnotationInit_cfa28103c9279f128c628b03af9b1214 implements b {

    @Override
    public void init(m registry) {
        registry.e("mimolive", "nml", "/account/popup/phonebind", AccountRiskRouteHandler.class,
            1);

        // accountBindInfo is declared with type 9, the same type used for the end-screen request
        // extras.
        registry.d("mimolive", "nml", "/account/unbind/facebook", "com.netease.lookabroad.user.activities.AccountUnbindFacebookActivity",
            3, new HashMap<String, Integer>() {
            {
                put("accountBindInfo", 9);
            }
        });

        // The path mirrors a package path; a URI must match it exactly to reach this activity.
        registry.e("mimolive", "nml", "/com/netease/lookabroad/user/activities/profile/edit", "com.netease.lookabroad.user.activities.ProfileEditActivity",
            3);

        registry.e("mimolive", "nml", "/account/bind/phone", "com.netease.lookabroad.user.activities.AccountBindPhoneActivity",
            3);

        registry.d("mimolive", "nml", "/login/main", "com.netease.lookabroad.user.activities.LoginActivity",
            3, new HashMap<String, Integer>() {
            {
                put("redirectUrl", 8);

                put("EXTERNAL_URI_REQUEST", 10);
            }
        });

        registry.d("mimolive", "nml", "/live/userprofile", "com.netease.lookabroad.user.activities.ProfileActivity",
            3, new HashMap<String, Integer>() {
            {
                put("userId", 8);
            }
        });

        registry.d("mimolive", "nml", "/message/list/detail", "com.netease.lookabroad.privateMsg.activity.PrivateMsgActivity",
            3, new HashMap<String, Integer>() {
            {
                // finish is declared with type 0, the same type used for hasMobile.
                put("finish", 0);
            }
        });

        // Two paths open the same activity; it receives the request and must tell them apart
        // itself.
        registry.e("mimolive", "nml", "/message/popup/list", "com.netease.lookabroad.privateMsg.activity.ChatRoomPrivateMsgHomeActivity",
            3);

        registry.e("mimolive", "nml", "/message/popup/detail", "com.netease.lookabroad.privateMsg.activity.ChatRoomPrivateMsgHomeActivity",
            3);

        registry.e("mimolive", "nml", "/message/fans", "com.netease.lookabroad.privateMsg.activity.PrivateMsgFansActivity",
            3);

        registry.e("mimolive", "nml", "/message/list", HomeMessageRouteHandler.class,
            1);

    }
}
