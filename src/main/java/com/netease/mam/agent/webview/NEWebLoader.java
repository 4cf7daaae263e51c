/*
 * Installs a WebViewClient. From KitKat on, it first enables JavaScript and registers
 * NEJavaScriptBridge under the name nbsJsBridge, so injected page scripts can call it.
 */
package com.netease.mam.agent.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NEWebLoader {
	/**
	 * If a setup step throws, the exception is printed and the given client is still installed at
	 * the end.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public static void setWebViewClient(WebView webView,WebViewClient webViewClient){
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				//api-19之前的版本
				webView.setWebViewClient(webViewClient);
				return;
			}

			//view防止密码明文保存;禁止文件访问;设置任意js可以运行;绑定js和java，设置js可以直接调用原生的方法
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new NEJavaScriptBridge(), "nbsJsBridge");
			webView.setTag(Integer.valueOf(10001));

		}
		catch (Exception e){
			e.printStackTrace();
		}
		webView.setWebViewClient(webViewClient);
	}
}
