/*
 * Hosts a web login page and connects it to the app through a JS bridge. init configures the view,
 * binds the bridge to jsHandler and loads the page. The page's prompt() calls reach the bridge,
 * which posts MSG_JS_CALL messages; jsHandler passes these to handleJsMessage, which calls the
 * listener. Each finished login-host page gets readyData through dataready. The app answers the
 * latest selectTicket call with notifyLoginSuccess or notifyLoginFail, which reply under the saved
 * messageId, so init must run first. Detaching from the window drops pending messages and releases
 * the bridge.
 */
package com.netease.loginapi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.loginapi.NELog;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.http.tool.HttpUrls;
import com.netease.loginapi.jsbridge.JsBridge;
import com.netease.loginapi.jsbridge.JsMessage;
import com.netease.loginapi.jsbridge.WebViewHelper;
import com.netease.loginapi.library.vo.VersionTypeRequest;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoginWebView  extends WebView {

    public static final String TAG = "LoginWebView";

    /**
     * Built with no looper argument, so messages run on the thread that constructed the view;
     * nulled on detach.
     */
    public Handler jsHandler;
    public JsBridge jsBridge;
    public WebChromeClient chromeClient;

    /**
     * Chooses the type sent with the login page request: values above 1 send 2, all others send 1.
     */
    public int loginType;
    /**
     * Text passed to the page's dataready function after each login-host page load.
     */
    public String readyData;
    /**
     * handleJsMessage calls this for selectTicket and close without a null check, so init must set
     * it first.
     */
    public ShareLoginListener listener;
    /**
     * Id of the latest selectTicket message; notifyLoginSuccess and notifyLoginFail reply to it.
     */
    public int messageId;

    public ShareLoginWebView(Context context) {
        this(context, null);
    }

    public ShareLoginWebView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Only MSG_JS_CALL is handled; other message codes are ignored.
        jsHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                NELog.d(TAG,"handle js message");
                switch (msg.what){
                    // message posted by the JS bridge
                    case JsBridge.MSG_JS_CALL:
                        dispatchJsMessage(ShareLoginWebView.this, (JsMessage)msg.obj);
                        break;
                }
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        WebSettings settings;
        settings = getSettings();
        // JavaScript is required for the bridge's prompt() calls and for the dataready injection.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        WebViewHelper.configure(this);
        jsBridge = JsBridge.getInstance();
        // bind ties the bridge from getInstance to this view and to jsHandler, the route by which
        // page calls come back.
        jsBridge.bind(jsHandler,this);
        chromeClient = new WebChromeClient(){

            /**
             * Logs the page's console output.
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {


                NELog.e("jsbridge",consoleMessage.message());
                NELog.e("jsbridge","linenubmer  is :\t"+consoleMessage.lineNumber());

                // Returning false keeps the default console handling after the log lines.
                return false;
            }

            /**
             * Hands prompt() calls to the JS bridge; a prompt the bridge handles is confirmed.
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                boolean isJsHandle;
                // Only prompts from the login host that the bridge claims are confirmed and
                // consumed; other prompts keep the default dialog behavior.
                if(isLoginPageUrl(url) && getJsBridge(ShareLoginWebView.this)!=null && getJsBridge(ShareLoginWebView.this).handlePrompt(message))
                {
                    isJsHandle = true;
                    result.confirm();
                    return isJsHandle;
                }

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }


            // Unlike dataready, the bridge's page-loaded call fires at full progress for any URL,
            // not only the login host.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress==100 && getJsBridge(ShareLoginWebView.this)!=null) {
                    getJsBridge(ShareLoginWebView.this).onPageLoaded(getContext().getApplicationContext());
                }
            }


        };
        this.setWebChromeClient(chromeClient);

        WebViewClient client = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                NELog.d(TAG,"onPageFinished");
                // dataready runs on every finished page served over https from the login host.
                if (isLoginPageUrl(url)) {
                    callNotifyDataReady(ShareLoginWebView.this);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView; only the login host reaches the
                // bridge and dataready.
                view.loadUrl(url);
                return true;
            }
        };

        this.setWebViewClient(client);
    }

    private static boolean isLoginPageUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "register-global.reg.example".equalsIgnoreCase(uri.getHost());
    }

    private void handleJsMessage(JsMessage msg){

        // Example: selectTicket with params {"ticket":"t1"} calls listener.selectTicket("t1");
        // params without ticket are only logged.
        String method = msg.method;
        if (method.equals("selectTicket")){
            String params = msg.params;
            // Saved before parsing, so even a selectTicket with bad params becomes the call that
            // later replies answer.
            messageId = msg.id;
            NELog.d(TAG,params);
            try {
                JSONObject object = new JSONObject(params);
                String ticket = object.getString("ticket");
                NELog.d(TAG,"select ticket: " + ticket);

                listener.selectTicket(ticket);
            } catch (JSONException e) {
                NELog.e(TAG,NELog.stackWriter(e));
            }
        }else if (method.equals("close") || method.equals("closeWebView")){
            listener.close();
        }else {
            NELog.d(TAG,"cannot find methiod: " + method);
        }
    }

    private void loadLoginPage(String bizId){
        // Example: loginType 3 requests type 2, and loginType 0 or 1 requests type 1; the query
        // comes from a VersionTypeRequest built with the config for bizId.
        int type = loginType > 1 ? 2 : 1;
        String url = "https://register-global.reg.example/sharelg/view.do";
        url = HttpUrls.appendParams(url, ParameterUtils
                .parameterize(new VersionTypeRequest(type, URSdk.getConfig(bizId))));
        Trace.p(TAG,url);
        loadUrl(url);
    }

    /**
     * Example: readyData it's becomes javascript:dataready('it\'s'); a null readyData is written
     * as the text null inside the quotes.
     */
    private void notifyDataReady(){
        // escape the data so it stays inside the single-quoted JS string
        String data = readyData == null ? null : readyData.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        String urlDataReady = "javascript:dataready('" + data + "')";
        NELog.d(TAG, urlDataReady);
        loadUrl(urlDataReady);
    }

    public void init(String readyData, int loginType, ShareLoginListener listener, String bizId){
        // The view is configured before the fields are set and the page loads, so the clients and
        // bridge exist when onPageFinished reads readyData.
        initWebView();
        this.readyData = readyData;
        this.loginType = loginType;
        this.listener = listener;
        loadLoginPage(bizId);
    }

    /**
     * Example: code 5 and message "x" reply {"code":5,"message":"x"} to messageId, and a null
     * message omits the message key; jsBridge is set only by init.
     */
    public void notifyLoginFail(int code, Object message){
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            if (message != null) object.put("message", message.toString());
            jsBridge.respond(object, messageId);
        } catch (JSONException e) {
            NELog.e(TAG,NELog.stackWriter(e));
        }
    }

    /**
     * Replies {"code":0} to the saved messageId.
     */
    public void notifyLoginSuccess(){
        JSONObject object = new JSONObject();
        try {
            object.put("code", 0);
            jsBridge.respond(object, messageId);
        } catch (JSONException e) {
            NELog.e(TAG,NELog.stackWriter(e));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping pending messages keeps bridge calls from reaching handleJsMessage after detach.
        if(jsHandler!=null){
            jsHandler.removeCallbacksAndMessages(null);
            jsHandler = null;
        }
        if(jsBridge!=null){
            jsBridge.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Lets the caller choose which bridge call the next success or failure reply answers.
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * These static helpers give the anonymous clients and jsHandler access to the bridge,
     * dataready and message dispatch.
     */
    public static JsBridge getJsBridge(ShareLoginWebView webView){
        return webView.jsBridge;
    }

    public static void callNotifyDataReady(ShareLoginWebView webView){
        webView.notifyDataReady();
    }


    public static void dispatchJsMessage(ShareLoginWebView webView, JsMessage msg){
        webView.handleJsMessage(msg);
    }

    /**
     * Each default callback does nothing; subclasses override the ones they need.
     */
    public static class ShareLoginListener{

        public void close(){

        }

        public void selectTicket(String ticket){

        }
    }
}
