/*
 * Registers account, profile and private message routes. Most go to activities named by class
 * string, some with a map of query parameter names to integers. The phone-bind popup and the
 * message list go to handler classes instead.
 */
package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.user.AccountRiskRouteHandler;
import com.netease.lookabroad.message.HomeMessageRouteHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import java.util.HashMap;

public class UriAnnotationInit_cfa28103c9279f128c628b03af9b1214 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/account/popup/phonebind", AccountRiskRouteHandler.class,
            1);

        registry.register("mimolive", "nml", "/account/unbind/facebook", "com.netease.lookabroad.user.activities.AccountUnbindFacebookActivity",
            3, new HashMap<String, Integer>() {
            {
                put("accountBindInfo", 9);
            }
        });

        // This path spells out the target's package and class path, so links must use it exactly
        // as written.
        registry.register("mimolive", "nml", "/com/netease/lookabroad/user/activities/profile/edit", "com.netease.lookabroad.user.activities.ProfileEditActivity",
            3);

        registry.register("mimolive", "nml", "/account/bind/phone", "com.netease.lookabroad.user.activities.AccountBindPhoneActivity",
            3);

        registry.register("mimolive", "nml", "/login/main", "com.netease.lookabroad.user.activities.LoginActivity",
            3, new HashMap<String, Integer>() {
            {
                put("redirectUrl", 8);

                put("EXTERNAL_URI_REQUEST", 10);
            }
        });

        // userId is mapped here just as it is for the /live/userinfo dialog handler, but this
        // route opens a full activity.
        registry.register("mimolive", "nml", "/live/userprofile", "com.netease.lookabroad.user.activities.ProfileActivity",
            3, new HashMap<String, Integer>() {
            {
                put("userId", 8);
            }
        });

        registry.register("mimolive", "nml", "/message/list/detail", "com.netease.lookabroad.privateMsg.activity.PrivateMsgActivity",
            3, new HashMap<String, Integer>() {
            {
                put("finish", 0);
            }
        });

        // The list and detail popup paths open the same activity with no parameter map, so the two
        // routes differ only in the request path.
        registry.register("mimolive", "nml", "/message/popup/list", "com.netease.lookabroad.privateMsg.activity.ChatRoomPrivateMsgHomeActivity",
            3);

        registry.register("mimolive", "nml", "/message/popup/detail", "com.netease.lookabroad.privateMsg.activity.ChatRoomPrivateMsgHomeActivity",
            3);

        registry.register("mimolive", "nml", "/message/fans", "com.netease.lookabroad.privateMsg.activity.PrivateMsgFansActivity",
            3);

        // /message/list goes to a handler class, while the longer /message/list/detail goes
        // straight to an activity.
        registry.register("mimolive", "nml", "/message/list", HomeMessageRouteHandler.class,
            1);

    }
}
