/*
 * Answers the getCookie JS call from H5 and RN pages. It returns every cookie in the app's cookie
 * store as a single JSON object string under the key "cookie". registerHandlers maps the method
 * name to the nested handler class. Both the module and its handler accept only H5 and RN
 * containers.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler;
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore;

import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向 H5/RN 页面提供当前 cookie 的 JS 接口
 */
public class CookieBridge extends EventHandlerBase {

    public CookieBridge(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType type) {
        return ContainerType.H5 == type || ContainerType.RN == type;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("getCookie", GetCookieHandler.class);
    }

    private static class GetCookieHandler extends AbstractHandler {
        public GetCookieHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return ContainerType.H5 == type || ContainerType.RN == type;
        }

        @Override
        public void dispatch2(@NonNull JsMessage msg) {
            // The whole store is read on each call, with no filter by the page's host or path, so
            // cookies for every domain are included.
            List<Cookie> cookies = CustomCookieStore.getInstance().getAllCookies();
            JSONObject res = new JSONObject();
            // Cookies are keyed by name only, so when names repeat, the later cookie in the list
            // replaces the earlier one; for example, two "token" cookies leave the second value.
            // Cookies with an empty name or value are left out, and an empty store gives "{}".
            for (Cookie cookie : cookies) {
                String key = cookie.name();
                String value = cookie.value();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        res.put(key, value);
                    } catch (JSONException e) {
                        // If put fails, only that cookie is left out; the loop continues and the
                        // response is still sent.
                        e.printStackTrace();
                    }
                }
            }

            // The cookies are sent as a JSON text inside a string value, not as a nested object,
            // so the page must parse it.
            bridge.sendResponse(JsResponse.okWithValues(msg, "cookie", res.toString()));
        }
    }
}
