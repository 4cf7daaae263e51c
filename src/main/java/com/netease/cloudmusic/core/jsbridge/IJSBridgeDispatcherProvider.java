/*
 * Returns a JsBridge for either a fragment paired with its WebView or a ContainerHost; both
 * overloads yield the same bridge interface.
 */
package com.netease.cloudmusic.core.jsbridge;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.core.container.ContainerHost;

/**
 * 获取JS反向调用的dispatcher。
 */
public interface IJSBridgeDispatcherProvider extends INoProguard {
    JsBridge of(Fragment fragment, WebView webView);

    JsBridge of(ContainerHost provider);
}
