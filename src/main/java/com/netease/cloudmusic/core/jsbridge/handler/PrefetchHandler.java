/*
 * Bridge module for network status and prefetched API responses in H5, RN and Flutter containers.
 * "info" reports the current network type as a status string. "preFetch" serves a response cached
 * by WebViewApiCacheManager when the page version matches. If the same request is still running,
 * it records the call's seq keyed by the request URL and answers later, when a "preFetch" event
 * carrying that path and its data reaches accept. The pendingSeqs map is the state shared between
 * the call and that later event.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.webcache.api.ApiCacheUtils;
import com.netease.cloudmusic.core.webcache.api.WebViewApiCacheManager;
import com.netease.cloudmusic.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchHandler extends BaseContainerHandler {
    public PrefetchHandler(JsBridgeDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public boolean supports(ContainerType type) {
        return (type == ContainerType.H5 ||
                type == ContainerType.RN ||
                type == ContainerType.FLUTTER);
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("info", NetworkStatusHandler.class);
        handlerClasses.put("preFetch", NetworkPrefetchHandler.class);
    }

    @Override
    protected void registerParamTypes() {
        // NetworkPrefetchHandler is also registered under the "preFetch" event name, the event
        // whose path/data pairs accept consumes.
        eventParamTypes.put("preFetch", new Class[]{NetworkPrefetchHandler.class});
    }

    public static class NetworkStatusHandler extends BaseSyncHandler {
        public NetworkStatusHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public boolean supports(ContainerType type) {
            return (type == ContainerType.H5 ||
                    type == ContainerType.RN ||
                    type == ContainerType.FLUTTER);
        }

        @Override
        public void dispatch2(JsMessage request) {
            // Codes 0 to 3 map to fixed strings; any other value, such as 7, reports "offline"
            // just as 0 does.
            int networkType = NetworkUtils.getNetworkType();
            final String status;
            switch (networkType) {
                case 0:
                    status = "offline";
                    break;
                case 1:
                    status = "wwan";
                    break;
                case 2:
                    status = "wifi";
                    break;
                case 3:
                    status = "blueTooth";
                    break;
                default:
                    status = "offline";
                    break;
            }
            // The reply carries one "status" value, for example "wifi" when the type is 2.
            bridge.sendResponse(JsResponse.okWithValues(request, "status", status));
        }
    }

    public static class NetworkPrefetchHandler extends AbstractHandler implements StringPairCallback {
        /**
         * Maps a request URL, built without its scheme, to the seq of the call waiting for that
         * request to finish.
         */
        private Map<String, Long> pendingSeqs = new HashMap<>();

        public NetworkPrefetchHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public void accept(String name, String params) {
            Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler onEvent, params: " + params);
            JSONObject object;
            try {
                // params must be JSON object text with "path" and "data"; anything else throws, is
                // only printed, and no reply goes out.
                object = new JSONObject(params);
                String path = object.optString("path");
                String data = object.optString("data");
                // The path must equal the key execute2 stored, which is built by buildUrl from the
                // scheme-stripped URL and params; an unknown path is ignored.
                Long seq = pendingSeqs.get(path);
                if (seq == null) {
                    Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler onEvent, seq is null");
                    return;
                }
                Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler onEvent: " + name + ", path: " + path + ", seq: " + seq + ", data: " + data);
                if (TextUtils.isEmpty(data)) {
                    // Empty or missing data answers the waiting call with 400, and otherwise the
                    // data string goes back as the JSON reply, addressed by seq only.
                    bridge.sendErrorCode(400, seq, null);
                } else {
                    bridge.sendJsonCallback(data, seq, null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            // Absent keys and explicit JSON nulls both become null here.
            final String url = payload.isNull("urlstring") ? null : payload.optString("urlstring");
            final JSONObject params = payload.isNull("params") ? null : payload.optJSONObject("params");
            // When the same URL and params are already being fetched, the call is parked in
            // pendingSeqs and gets no reply now; the version check below is skipped on this path.
            if (WebViewApiCacheManager.getInstance().addPendingIfRunning(url, params)) {
                Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler taskIsRunning: " + WebViewApiCacheManager.getInstance().buildUrl(url, params));
                pendingSeqs.put(WebViewApiCacheManager.getInstance().buildUrl(ApiCacheUtils.stripScheme(url), params), seq);
                return;
            }
            // The expected version is looked up from the page's current URL together with the
            // requested URL.
            final String version = WebViewApiCacheManager.getInstance().getVersionForUrl(bridge.getWebView().getUrl(), url);
            // A missing or null "version" is compared as an empty string, and any mismatch,
            // including a null lookup result, answers 400.
            if (!(payload.isNull("version") ? "" : payload.optString("version")).equals(version)) {
                bridge.sendErrorCode(400, seq, callbackId);
                return;
            }
            String response = WebViewApiCacheManager.getInstance().getCachedResponse(url, params);
            Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler path: " + url);
            Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler response: " + response);
            // No cached response answers 400 rather than an empty success.
            if (response == null) {
                Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler sendError");
                bridge.sendErrorCode(400, seq, callbackId);
            } else {
                Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler sendResponse ");
                bridge.sendJsonCallback(response, seq, callbackId);

            }
            Log.d("WebViewApiCacheManager", "NetworkPrefetchHandler: " + System.currentTimeMillis());
        }
    }

}
