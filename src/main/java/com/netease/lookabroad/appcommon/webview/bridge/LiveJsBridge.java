package com.netease.lookabroad.appcommon.webview.bridge;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.live.hybrid.webview.jsb.NavigationJsb;
import com.netease.cloudmusic.live.hybrid.webview.jsb.WebviewTitleBarJsb;
import com.netease.cloudmusic.live.hybrid.webview.jsb.ImMessageJsb;
import com.netease.cloudmusic.live.hybrid.webview.jsb.NavigationJsHandler;
import com.netease.cloudmusic.live.hybrid.webview.jsb.WindowJsHandler;
import com.netease.lookabroad.appcommon.webview.actionsheet.ActionSheetHandler;
import com.netease.lookabroad.appcommon.webview.actionsheet.CookieBridge;
import com.netease.lookabroad.appcommon.webview.actionsheet.AppInfoHandlers;
import com.netease.lookabroad.appcommon.webview.actionsheet.ImageBrowseHandler;
import com.netease.lookabroad.appcommon.webview.actionsheet.MatchInfoHandler;
import com.netease.lookabroad.appcommon.webview.actionsheet.DomainBridge;
import com.netease.lookabroad.appcommon.webview.actionsheet.TextBridge;
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.DatePickerHandler;
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.GmoyiFileHandler;
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.GmoyiHandlerRegistry;

/**
 * live子业务的bridge，可以继承并覆盖registerHandlers方法注册子业务的 Handler。
 */
public class LiveJsBridge extends JsBridgeDispatcher {

    /**
     * 构造函数
     *
     * @param fragment {@link Fragment}。
     * @param webView {@link WebView}
     */
    public LiveJsBridge(Fragment fragment, WebView webView) {
        super(fragment, webView);
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        handlerMap.put("page", WebviewTitleBarJsb.class);
        // popup windows
        handlerMap.put("playlive.popup", WindowJsHandler.class);

        // navigation
        handlerMap.put("playlive.navigator", NavigationJsHandler.class);
        handlerMap.put("navigator", NavigationJsb.class);
        handlerMap.put("playlive", ImMessageJsb.class);

        //action sheet
        handlerMap.put("live.actionSheet", ActionSheetHandler.class);
        handlerMap.put("nh.cover", TextBridge.class);
        handlerMap.put("nh.net", DomainBridge.class);
        handlerMap.put("nh.cookie",CookieBridge.class);
        handlerMap.put("moyi", MatchInfoHandler.class);
        handlerMap.put("gmoyi",GmoyiHandlerRegistry.class);
        handlerMap.put("gmoyi.user", AppInfoHandlers.class);
        handlerMap.put("image", ImageBrowseHandler.class);
        handlerMap.put("gmoyidate", DatePickerHandler.class);
        handlerMap.put("file",GmoyiFileHandler.class);
    }

    @Override
    protected void registerCallbacks() {
        super.registerCallbacks();
        callbackMap.put("live.actionSheet", new Class[]{ActionSheetHandler.class});
        callbackMap.put("onFileImageResult", new Class[]{GmoyiFileHandler.class});
        callbackMap.put("onTakePictureResult", new Class[]{GmoyiHandlerRegistry.class});
        callbackMap.put("Event_Share_Result", new Class[]{GmoyiHandlerRegistry.class});
        callbackMap.put("onResume", new Class[]{WebviewTitleBarJsb.class});
        callbackMap.put("onPause", new Class[]{WebviewTitleBarJsb.class});
    }

}
