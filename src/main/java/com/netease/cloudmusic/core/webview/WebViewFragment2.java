/*
 * Contract for components that expose a WebViewProxy and can reload their content.
 */
package com.netease.cloudmusic.core.webview;

public interface WebViewFragment2 {
    WebViewProxy getProxy();

    void reload();
}
