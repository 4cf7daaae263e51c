/*
 * Dispatcher for live web pages. It maps JS module names to handler classes and event names to the
 * classes that receive them, adding to the tables of the base JsBridgeDispatcher. Both register
 * methods call super first, so an entry here adds to the base table, or replaces a base entry with
 * the same key. A subclass that overrides these methods must call super to keep these modules and
 * events.
 */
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
        // The fragment and WebView are passed on unchanged; the handlers are set up by the base
        // dispatcher through the register methods below.
        super(fragment, webView);
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        // The "page" module's class also receives the onResume and onPause events registered
        // below.
        handlerClasses.put("page", WebviewTitleBarJsb.class);
        // popup windows
        handlerClasses.put("playlive.popup", WindowJsHandler.class);

        // navigation
        handlerClasses.put("playlive.navigator", NavigationJsHandler.class);
        // Two separate modules handle navigation: "playlive.navigator" uses NavigationJsHandler
        // and "navigator" uses NavigationJsb.
        handlerClasses.put("navigator", NavigationJsb.class);
        handlerClasses.put("playlive", ImMessageJsb.class);

        //action sheet
        handlerClasses.put("live.actionSheet", ActionSheetHandler.class);
        // The three "nh." modules are the small actionsheet bridges: "nh.cover" offers setText,
        // "nh.net" offers getConfig and "nh.cookie" offers getCookie, each under the method name
        // it registers itself.
        handlerClasses.put("nh.cover", TextBridge.class);
        handlerClasses.put("nh.net", DomainBridge.class);
        handlerClasses.put("nh.cookie",CookieBridge.class);
        handlerClasses.put("moyi", MatchInfoHandler.class);
        // The gmoyi modules are split by key: "gmoyi" for the main registry, "gmoyi.user" for app
        // info, "gmoyidate" for date picking and "file" for files.
        handlerClasses.put("gmoyi",GmoyiHandlerRegistry.class);
        handlerClasses.put("gmoyi.user", AppInfoHandlers.class);
        handlerClasses.put("image", ImageBrowseHandler.class);
        handlerClasses.put("gmoyidate", DatePickerHandler.class);
        handlerClasses.put("file",GmoyiFileHandler.class);
    }

    @Override
    protected void registerParamTypes() {
        super.registerParamTypes();
        // Each event name is paired with an array of handler classes. Every entry here lists one
        // class, and one class can serve several events, for example GmoyiHandlerRegistry for both
        // onTakePictureResult and Event_Share_Result.
        eventParamTypes.put("live.actionSheet", new Class[]{ActionSheetHandler.class});
        eventParamTypes.put("onFileImageResult", new Class[]{GmoyiFileHandler.class});
        eventParamTypes.put("onTakePictureResult", new Class[]{GmoyiHandlerRegistry.class});
        eventParamTypes.put("Event_Share_Result", new Class[]{GmoyiHandlerRegistry.class});
        // The page lifecycle events go to the same title-bar class that is registered for the
        // "page" module.
        eventParamTypes.put("onResume", new Class[]{WebviewTitleBarJsb.class});
        eventParamTypes.put("onPause", new Class[]{WebviewTitleBarJsb.class});
        // IM pushes for the page reach the "playlive" module, whose immsg handler answers them.
        eventParamTypes.put("onIMReceived", new Class[]{ImMessageJsb.class});
    }

}
