/*
 * Gives pages the login state and profile of the current user and lets them trigger login or
 * logout. Five action names map to nested BaseSyncHandler subclasses, and each one writes its own
 * response in dispatch2. Login and logout first try a named "compatInvoke" ActionHandler and fall
 * back to ILoginService, replying 500 when neither is available. Profile data comes from the
 * "playlive" service when one is registered, and otherwise from ILoginService.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.NetworkErrorHandler;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.ilogin.ILoginService;
import com.netease.cloudmusic.core.jsbridge.CookieTokenChecker;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.module.jsbridge.meta.BaseUserInfo;
import com.netease.cloudmusic.service.IPlayliveService;
import com.netease.cloudmusic.service.callback.ActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理用户登录状态与用户信息的Handler
 */
public class UserHandler extends BaseContainerHandler {

    public UserHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType type) {
        return type == ContainerType.H5 || type == ContainerType.RN || type == ContainerType.FLUTTER;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("baseinfo", BaseUserInfoHandler.class);
        handlerClasses.put("login", LoginHandler.class);
        handlerClasses.put("isLogin", LoginStatusHandler.class);
        handlerClasses.put("logout", LogoutHandler.class);
        handlerClasses.put("info", UserInfoHandler.class);
    }

    /**
     * Private, but still reachable because its class object is registered in handlerClasses.
     */
    private static class LogoutHandler extends BaseSyncHandler {

        public LogoutHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN || type == ContainerType.FLUTTER;
        }

        @Override
        public void dispatch2(JsMessage msg) {
            try {
                // Only H5 containers must pass the sign check; RN and Flutter skip it.
                boolean isH5 = bridge.getConnectionType() == ContainerType.H5;
                // isNull guards against a missing or null sign before getString is called.
                String sign = msg.getPayload().isNull("sign") ? "" : msg.getPayload().getString("sign");
                if (isH5) {
                    //目前对所有WebView的sign都要进行验证
                    if (!CookieTokenChecker.verifyCookieToken(sign)) {
                        // A failed check returns without sending any response.
                        return;
                    }
                }
                ActionHandler handler = ServiceLocator2.getNamedService("compatInvoke", ActionHandler.class);
                if (handler != null) {
                    // The ActionHandler path answers ok right away. The ILoginService path below
                    // sends nothing on success.
                    handler.onPrepare(bridge.getActivity(), 0);
                    bridge.sendResponse(JsResponse.ok(msg));
                } else {
                    ILoginService service = ServiceLocator2.getService(ILoginService.class);
                    if (service != null) {
                        service.logout(bridge.getActivity());
                    } else {
                        bridge.sendResponse(JsResponse.withCode(msg, 500));
                    }
                }
            } catch (JSONException e) {
                // Any JSONException while reading the payload is reported as 400.
                bridge.sendResponse(JsResponse.withCode(msg, 400));
                e.printStackTrace();
            }
        }
    }

    private static class UserInfoHandler extends BaseSyncHandler {

        public UserInfoHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }

        @Override
        public void dispatch2(JsMessage msg) {
            ISession session = ServiceLocator2.getService(ISession.class);
            String id = session.getStrUserId();
            // A null user id is turned into an empty one, so the check below treats it as no user.
            if (id == null) {
                id = "";
            }
            // An id of "0", or no id at all, counts as logged out. An id such as "12345" gives
            // isLogin true.
            boolean isLogin = !id.equals("") && !id.equals("0");
            bridge.sendResponse(JsResponse.okWithValues(msg, "userId", id, "isLogin", isLogin));
        }
    }

    public static class LoginHandler extends BaseSyncHandler {
        /**
         * Keeps its value across calls on the same instance, since storeRedirect overwrites it
         * only when the payload has one.
         */
        private String redirectUrl;
        public LoginHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        /**
         * Returns false only on a JSONException while reading redirectUrl. A missing or null key
         * is skipped and counts as success.
         */
        private boolean storeRedirect(JSONObject payload) {
            try {
                if (!payload.isNull("redirectUrl")) {
                    this.redirectUrl = payload.getString("redirectUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN || type == ContainerType.FLUTTER;
        }

        @Override
        public void dispatch2(JsMessage msg) {
            if (storeRedirect(msg.getPayload())) {
                // A login request while already logged in is answered with 500.
                if (NetworkErrorHandler.isLoggedIn()) {
                    bridge.sendResponse(JsResponse.withCode(msg, 500));
                } else {
                    // The activity's own intent is reused. When a redirect URL is present, its
                    // action is replaced by that URL before the intent goes to the ActionHandler.
                    Intent intent = bridge.getActivity().getIntent();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        intent.setAction(redirectUrl);
                    }
                    ActionHandler handler = ServiceLocator2.getNamedService("compatInvoke", ActionHandler.class);
                    if (handler != null) {
                        handler.onIntent(bridge.getActivity(), intent);
                        bridge.sendResponse(JsResponse.ok(msg));
                    } else {
                        ILoginService service = ServiceLocator2.getService(ILoginService.class);
                        if (service != null) {
                            // This fallback sends no response on success.
                            service.login();
                        } else {
                            bridge.sendResponse(JsResponse.withCode(msg, 500));
                        }
                    }
                }
            } else {
                // A false from storeRedirect is reported as 400 and login is not attempted.
                bridge.sendResponse(JsResponse.withCode(msg, 400));
            }
        }
    }

    public static class LoginStatusHandler extends BaseSyncHandler {

        public LoginStatusHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN || type == ContainerType.FLUTTER;
        }

        @Override
        public void dispatch2(JsMessage msg) {
            // Replies {"login": true} or {"login": false}, based on NetworkErrorHandler.
            bridge.sendResponse(JsResponse.okWithValues(msg, "login",
                    NetworkErrorHandler.isLoggedIn()));
        }
    }

    public static class BaseUserInfoHandler extends BaseSyncHandler {
        public BaseUserInfoHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN || type == ContainerType.FLUTTER;
        }

        @Override
        public void dispatch2(JsMessage msg) {
            //如果有直播动态，优先级最高
            IPlayliveService playliveService = ServiceLocator2.getNamedService("playlive", IPlayliveService.class);
            BaseUserInfo info;
            // The playlive service takes precedence whenever it is registered, even if
            // ILoginService is also available. With neither, info stays null.
            if (playliveService != null) {
                info = playliveService.getBaseUserInfo();
            } else {
                ILoginService service = ServiceLocator2.getService(ILoginService.class);
                if(service != null){
                    info = service.getBaseUserInfo();
                }else{
                    info = null;
                }
            }
            // No profile from either source is reported as 400.
            if (info == null) {
                bridge.sendResponse(JsResponse.withCode(msg, 400));
            } else {
                try {
                    JSONObject user = new JSONObject();
                    user.put("userId", info.userId);
                    user.put("nickname", info.nickname);
                    user.put("birthday", info.birthday);
                    user.put("gender", info.gender);
                    user.put("avatarUrl", info.avatarUrl);
                    // The five profile fields go under "user" in the response. A JSONException
                    // while building them gives 400 instead.
                    bridge.sendResponse(JsResponse.okWithValues(msg, "user", user));
                } catch (JSONException e) {
                    bridge.sendResponse(JsResponse.withCode(msg, 400));
                    e.printStackTrace();
                }
            }
        }
    }

}
