/*
 * Carries calls from a WebView page to an SDK Handler and sends replies back, through one shared
 * instance. handlePrompt turns prompt text that starts with the prefix into a JsMessage and sends
 * it to the Handler given to bind. respond runs a callback script in the bound WebView. Nothing is
 * dispatched before bind or after release, and every method locks the instance, so the handler,
 * view and load flag change together.
 */
package com.netease.loginapi.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 页面与SDK之间的桥: 页面以 prompt("urs-jsbridge:" + {"id","method","params"}) 调用,
 * 消息(what=1000)交给绑定的Handler; SDK以 ursJsBridge.callback(id, result) 回复页面
 */
public class JsBridge {
    public static final String PROMPT_PREFIX = "urs-jsbridge:";
    public static final int MSG_JS_CALL = 1000;

    private static final JsBridge INSTANCE = new JsBridge();

    private Handler handler;
    private WebView webView;
    private boolean pageLoaded;

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void bind(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
        this.pageLoaded = false;
    }

    /** 是桥的调用时转给Handler并返回true */
    public synchronized boolean handlePrompt(String message) {
        // Returning false leaves the prompt to other handling, for example text without the prefix
        // or a prompt that arrives before bind.
        if (message == null || !message.startsWith(PROMPT_PREFIX) || handler == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(message.substring(PROMPT_PREFIX.length()));
            // Missing keys give id 0 and an empty method or params.
            JsMessage msg = new JsMessage(json.optInt("id"), json.optString("method"), json.optString("params"));
            Message m = handler.obtainMessage(MSG_JS_CALL, msg);
            handler.sendMessage(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void onPageLoaded(Context context) {
        pageLoaded = true;
    }

    public synchronized boolean isPageLoaded() {
        return pageLoaded;
    }

    public synchronized void respond(JSONObject result, int id) {
        if (webView != null) {
            // A result {"ok":1} for id 3 runs ursJsBridge.callback(3,{"ok":1}); the
            // window.ursJsBridge&& guard makes the script do nothing on pages that lack the
            // object.
            webView.loadUrl("javascript:window.ursJsBridge&&ursJsBridge.callback(" + id + "," + result + ")");
        }
    }

    public synchronized void release() {
        handler = null;
        webView = null;
        pageLoaded = false;
    }
}
