/*
 * Routes messages from a WebView page to native bridge handlers and sends their results back.
 * parseMessage turns a raw JSON string into a (handler key, method) pair and answers malformed
 * input with a 400 reply. Valid messages are converted and handed to the inherited dispatch, and a
 * request that no handler takes gets a 404. Handler keys and event mappings are filled into the
 * inherited handlerClasses and eventParamTypes maps, and parseMethod reads handlerClasses to
 * resolve "mp." names. Transfer sessions live in a lazily created map keyed by data id, and every
 * reply, new or legacy, leaves through the same provider.
 */
package com.netease.cloudmusic.core.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.core.jsbridge.handler.AppHandler;
import com.netease.cloudmusic.core.jsbridge.handler.AliAuthHandler;
import com.netease.cloudmusic.core.jsbridge.handler.AlertHandler;
import com.netease.cloudmusic.core.jsbridge.handler.BridgeHandler;
import com.netease.cloudmusic.core.jsbridge.handler.BroadcastHandler;
import com.netease.cloudmusic.core.jsbridge.handler.ClipboardHandler;
import com.netease.cloudmusic.core.jsbridge.handler.ColorHandler;
import com.netease.cloudmusic.core.jsbridge.handler.ConsoleLogHandler;
import com.netease.cloudmusic.core.jsbridge.handler.DeviceHandler;
import com.netease.cloudmusic.core.jsbridge.handler.GetConfigHandler;
import com.netease.cloudmusic.core.jsbridge.handler.ImageHandler;
import com.netease.cloudmusic.core.jsbridge.handler.KvCacheHandler;
import com.netease.cloudmusic.core.jsbridge.handler.LocationHandler;
import com.netease.cloudmusic.core.jsbridge.handler.LogHandler;
import com.netease.cloudmusic.core.jsbridge.handler.MediaHandler;
import com.netease.cloudmusic.core.jsbridge.handler.MediaPlayHandler;
import com.netease.cloudmusic.core.jsbridge.handler.PageInfoHandler;
import com.netease.cloudmusic.core.jsbridge.handler.NavigationHandler2;
import com.netease.cloudmusic.core.jsbridge.handler.NavigationHandler;
import com.netease.cloudmusic.core.jsbridge.builtin.NetworkRequestHandlers;
import com.netease.cloudmusic.core.jsbridge.handler.NotificationSettingsHandler;
import com.netease.cloudmusic.core.jsbridge.handler.PageVisibilityHandler;
import com.netease.cloudmusic.core.jsbridge.handler.PersistenceHandler;
import com.netease.cloudmusic.core.jsbridge.handler.SecurityHandler;
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.ShareHandler;
import com.netease.cloudmusic.core.jsbridge.handler.StatisticHandler;
import com.netease.cloudmusic.core.jsbridge.handler.StatusBarHandler;
import com.netease.cloudmusic.core.jsbridge.handler.ToastHandler;
import com.netease.cloudmusic.core.jsbridge.handler.UserHandler;
import com.netease.cloudmusic.core.jsbridge.handler.WebInfoHandler;
import com.netease.cloudmusic.core.jsbridge.handler.WindowHandler;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.result.dispatch.webview.WebViewCallback;
import com.netease.cloudmusic.core.jsbridge.handler.PrefetchHandler;
import com.netease.cloudmusic.core.jsbridge.builtin.NetworkStatusHandler;
import com.netease.cloudmusic.core.jsbridge.builtin.SupportedHandler;
import com.netease.cloudmusic.core.jsbridge.builtin.WebSettingsHandler;
import com.netease.cloudmusic.core.jsbridge.audio.RecordHandler;
import com.netease.cloudmusic.core.jsbridge.transfer.DataInfo;
import com.netease.cloudmusic.core.jsbridge.transfer.TransferHandler;
import com.netease.cloudmusic.core.jsbridge.transfer.TransferSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeDispatcher extends BaseJsBridge implements JsBridge {
    private Activity activity;
    private Fragment fragment;
    private WebView webView;
    /**
     * Maps a data id to the transfer session holding it; it stays null until registerTraps first
     * runs, and findTrap and removeTrap both tolerate that.
     */
    private HashMap<String, TransferSession> traps;

    /**
     * The activity is read only once, here, so it reflects whether the fragment was attached at
     * construction time; replies go through a WebViewCallback bound to the same WebView.
     */
    public JsBridgeDispatcher(Fragment fragment, WebView webView) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.webView = webView;
        this.provider = new WebViewCallback(webView);
    }

    private String buildCodeJson(int code) {
        return toJson("code", code);
    }

    /**
     * Passes null and non-empty strings through unchanged, but turns an empty string into the
     * two-character JSON literal "" before it reaches JsResponse.parseResponse.
     */
    private String quoteEmpty(String s) {
        if (s == null) {
            return null;
        } else if (TextUtils.equals("", s)) {
            return "\"\"";
        }
        return s;
    }

    /**
     * splits message method to (class, method) pair
     */
    private Pair<String, String> parseMethod(String fullMethodName) {
        // Splits on dots: the first part is the class key and the last part is the method, and any
        // middle parts join into a detail that extends the key. For example, "html.video.play"
        // gives ("html.video", "play") and "a.b.c.d" gives ("a.b.c", "d"), while a name without a
        // dot returns null.
        String[] parts = fullMethodName.split("\\.");
        if (parts.length >= 2) {
            String classKey = parts[0];
            String methodKey = parts[parts.length - 1];

            String classDetail = null;
            if (parts.length > 2) {
                StringBuilder classDetailBuilder = new StringBuilder(parts[1]);
                for (int i = 2; i < parts.length - 1; i++) {
                    classDetailBuilder.append(".");
                    classDetailBuilder.append(parts[i]);
                }
                classDetail = classDetailBuilder.toString();
            }

            String key = classKey;
            if (classDetail != null) {
                key = classKey + "." + classDetail;
            }
            // an unregistered "mp." key falls back to the key without the prefix
            if ("mp".equals(classKey) && classDetail != null && !handlerClasses.containsKey(key)) {
                key = classDetail;
            }
            return new Pair<>(key, methodKey);
        }
        return null;
    }

    /**
     * Reads params as alternating key/value pairs, so they must come in an even count with String
     * keys; toJson("code", 404) gives {"code":404}. On a JSONException, the pairs put so far are
     * kept and the partial object is returned.
     */
    private String toJson(Object... params) {
        JSONObject jo = new JSONObject();
        try {
            for (int i = 0; i < params.length; i += 2) {
                jo.put((String) params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * sends callback to javascript via legacy {@link WebViewCallback}
     */
    @Deprecated
    private void postLegacyResponse(long seq, String code, String data, boolean nc, String cbName) {
        // The response goes out through provider with the same first argument that sendResponse
        // uses.
        provider.dispatch(1, JsResponse.parseResponse(seq, quoteEmpty(code), quoteEmpty(data), nc, quoteEmpty(cbName)));
    }

    public void handleMessage(String message) {
        // A string that fails parsing yields null, which the overload below ignores, because
        // parseMessage has already sent the 400 reply.
        handleMessage(parseMessage(message));
    }

    public void handleMessage(JsMessage message) {
        if (message != null) {
            // Converts the parsed message into the message-package JsMessage and dispatches it by
            // its module.
            com.netease.cloudmusic.core.jsbridge.message.JsMessage request = com.netease.cloudmusic.core.jsbridge.message.JsMessage.parse(message);
            dispatch(request, request.getModule());
        }
    }

    @Deprecated
    public void evaluateJs(String expression) {
        // Runs the expression by loading a javascript: URL in the WebView.
        webView.loadUrl("javascript:" + expression);
    }

    public Activity getActivity() {
        return activity;
    }

    public TransferSession findTrap(String identifier) {
        return traps != null ? traps.get(identifier) : null;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public WebView getWebView() {
        return webView;
    }

    public JsMessage parseMessage(String message) {
        JsMessage param = null;
        try {
            JSONObject jo = new JSONObject(message);
            String objectId = null;
            // Checks isNull first so that a JSON null or an absent "event" or "class" becomes Java
            // null rather than the string "null".
            String event = jo.isNull("event") ? null : jo.getString("event");
            String className = jo.isNull("class") ? null : jo.getString("class");
            JSONArray traps = jo.optJSONArray("traps");
            Pair<String, String> methodPair;
            // Without a class, the method name is parsed as a dotted path. With a class, the class
            // name becomes the key and the method is taken verbatim, but only when both method and
            // objectId are present.
            if (TextUtils.isEmpty(className)) {
                methodPair = jo.isNull("method") ? null : parseMethod(jo.getString("method"));
            } else {
                if (!jo.isNull("method") && !jo.isNull("objectId")) {
                    methodPair = new Pair<>(className, jo.getString("method"));
                } else {
                    methodPair = null;
                }
                // getString throws when objectId is absent, so a class-based message without
                // objectId lands in the catch with param still null and gets a 400 reply with seq
                // 0.
                objectId = jo.getString("objectId");
            }
            // optLong returns 0 for a missing seq, which isInvalid rejects; params is null when it
            // is absent or not an object.
            param = new JsMessage(methodPair, jo.optJSONObject("params"), traps, jo.optLong("seq"), objectId, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON, an unresolved method and a zero seq all get a 400 error addressed by
        // seq, with objectId as the callback name, and the caller gets null.
        if (param == null || param.isInvalid()) {
            sendErrorCode(400, param == null ? 0 : param.seq, param == null ? null : param.objectId);
            return null;
        }
        return param;
    }

    public void removeTrap(String identifier) {
        if (traps != null) {
            traps.remove(identifier);
        }
    }

    @Override
    protected void registerHandlers() {
        // Keys are the class part of incoming method names. Dotted keys such as "html.video" are
        // reached through multi-part names, and the "mp." keys are the ones parseMethod checks
        // before it strips the prefix.
        handlerClasses.put("color", ColorHandler.class);
        handlerClasses.put("statistic", StatisticHandler.class);
        handlerClasses.put("eventTracing", LogHandler.class);
        handlerClasses.put("customConfig", GetConfigHandler.class);
        handlerClasses.put("router", NavigationHandler.class);
        handlerClasses.put("log", ConsoleLogHandler.class);
        handlerClasses.put("network", NetworkRequestHandlers.class);
        handlerClasses.put("notification", BroadcastHandler.class);
        handlerClasses.put("event", com.netease.cloudmusic.core.jsbridge.builtin.BroadcastHandler.class);
        handlerClasses.put("user", UserHandler.class);
        handlerClasses.put("authorize", NotificationSettingsHandler.class);
        handlerClasses.put("location", LocationHandler.class);
        handlerClasses.put("html.video", MediaPlayHandler.class);
        handlerClasses.put("html.audio", MediaHandler.class);
        handlerClasses.put("device", DeviceHandler.class);
        handlerClasses.put("app", AppHandler.class);
        handlerClasses.put("clipboard", ClipboardHandler.class);
        handlerClasses.put("toast", ToastHandler.class);
        handlerClasses.put("cache", KvCacheHandler.class);
        handlerClasses.put("persistence", PersistenceHandler.class);
        handlerClasses.put("page", StatusBarHandler.class);
        handlerClasses.put("prompt", AlertHandler.class);
        handlerClasses.put("performance", WebInfoHandler.class);
        handlerClasses.put("mp.app", PageInfoHandler.class);
        handlerClasses.put("mp.navigator", NavigationHandler2.class);
        handlerClasses.put("mp.page", WindowHandler.class);
        handlerClasses.put("mp.view", PageVisibilityHandler.class);
        handlerClasses.put("reachability", NetworkStatusHandler.class);
        handlerClasses.put("net", PrefetchHandler.class);
        handlerClasses.put("record", RecordHandler.class);
        handlerClasses.put("payment", AliAuthHandler.class);
        handlerClasses.put("font", WebSettingsHandler.class);
        handlerClasses.put("_.trap", TransferHandler.class);
        handlerClasses.put("_module", SupportedHandler.class);
        handlerClasses.put("file", ImageHandler.class);
        handlerClasses.put("share", ShareHandler.class);
        handlerClasses.put("security", SecurityHandler.class);
    }

    @Override
    protected void registerParamTypes() {
        // The base mappings are kept first; each event name below then maps to the handler classes
        // that receive it, with onResume and onPause going to two classes.
        super.registerParamTypes();
        eventParamTypes.put("onResume", new Class[]{WindowHandler.class, PageVisibilityHandler.class});
        eventParamTypes.put("onPause", new Class[]{WindowHandler.class, PageVisibilityHandler.class});
        eventParamTypes.put("onQueryChange", new Class[]{PageVisibilityHandler.class});
        eventParamTypes.put("onPayAuthFinished", new Class[]{AliAuthHandler.class});
        eventParamTypes.put("onFileImageResult", new Class[]{ImageHandler.class});
        eventParamTypes.put("uploadCallback", new Class[]{RecordHandler.class});
        eventParamTypes.put("playStartCallback", new Class[]{RecordHandler.class});
        eventParamTypes.put("playEndCallback", new Class[]{RecordHandler.class});
        eventParamTypes.put("startRecordCallback", new Class[]{RecordHandler.class});
    }

    @Override
    protected boolean isEventHandler(BridgeHandler handler) {
        // Returns true when the handler's class matches the class list of any registered event, as
        // decided by the inherited matchesParamTypes.
        Class c = handler.getClass();
        for (Map.Entry entry : eventParamTypes.entrySet()) {
            if (matchesParamTypes(c, (Class[]) entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected JsBridgeDispatcher createContext() {
        // The dispatcher itself is the context, giving access to its activity, fragment, WebView
        // and reply methods.
        return this;
    }

    @Override
    protected void onUnhandled(com.netease.cloudmusic.core.jsbridge.message.JsMessage request) {
        // A request that no registered handler took is answered with code 404.
        sendResponse(JsResponse.withCode(request, 404));
    }

    public void registerTraps(TransferSession traps) {
        if (this.traps == null) {
            this.traps = new HashMap<>();
        }
        // Each pending data id is pointed at this session. If a session, including this one,
        // already held the id, its storage for that id is closed before the page is told.
        for (Map.Entry<String, DataInfo> entry : traps.getPendingInfos().entrySet()) {
            DataInfo info = entry.getValue();
            String id = info.getId();
            TransferSession old = this.traps.put(id, traps);
            if (old != null) {
                old.closeStorage(id);
            }
            // Passes each info's JSON to the page's window.MNBTrapResolve through a javascript:
            // URL, with one load per pending item.
            webView.loadUrl(String.format(Locale.US, "javascript:window.MNBTrapResolve(%s)", info.getJson()));
        }
    }

    /**
     * @deprecated use {@link #sendResponse(JsResponse)}
     */
    @Deprecated
    public void sendErrorCode(int code, long seq, String cbName) {
        // Sends {"code":code} in the legacy code slot with no data; for example,
        // sendErrorCode(400, 7, null) posts seq 7 with {"code":400}.
        postLegacyResponse(seq, buildCodeJson(code), null, true, cbName);
    }

    /**
     * @deprecated use {@link #sendResponse(JsResponse)}
     */
    @Deprecated
    public void sendCodeCallback(int code, long seq, String cbName) {
        // Unlike sendErrorCode, this puts the code JSON in the data slot rather than the code
        // slot.
        sendJsonCallback(buildCodeJson(code), seq, cbName);
    }

    /**
     * @deprecated use {@link #sendResponse(JsResponse)}
     */
    @Deprecated
    public void sendCallback(long seq, String cbName, Object... params) {
        // params alternate keys and values as in toJson; for example, sendCallback(3, cb, "ok",
        // true) sends {"ok":true} for seq 3.
        sendJsonCallback(toJson(params), seq, cbName);
    }

    public void sendEvent(com.netease.cloudmusic.core.jsbridge.message.JsMessage event) {
        // An event is sent as a success response that carries the event's payload as its data.
        sendResponse(JsResponse.okWithData(event, event.getPayload()));
    }

    public void sendResponse(JsResponse response) {
        provider.dispatch(1, response);
    }

    /**
     * @deprecated use {@link #sendResponse(JsResponse)}
     */
    @Deprecated
    public void sendJsonCallback(String json, long seq, String cbName) {
        // The JSON goes out as data with a null code, which quoteEmpty leaves null.
        postLegacyResponse(seq, null, json, true, cbName);
    }
}
