package com.netease.cloudmusic.core.webview.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView built on a context that carries a fresh default Configuration.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    /**
     * Builds a context from an empty Configuration, so the view ignores the caller's overrides;
     * resources still come from the given context.
     */
    public static Context wrapContext(Context context) {
        return context.createConfigurationContext(new Configuration());
    }

}
