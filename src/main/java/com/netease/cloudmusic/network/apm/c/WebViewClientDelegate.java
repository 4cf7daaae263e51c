/*
 * Wraps an app's WebViewClient so WebView callbacks reach both that client and an NEWebViewClient
 * used by the monitoring agent. Page lifecycle, load and error events go to both. Callbacks that
 * carry a handler, callback or message to answer, and those returning a decision, go only to the
 * wrapped client. onRenderProcessGone is the one exception: the APM client sees it, but only the
 * wrapped client's result is returned.
 */
package com.netease.cloudmusic.network.apm.c;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.netease.mam.agent.webview.NEWebViewClient;

class WebViewClientDelegate extends WebViewClient {
    /**
     * Used without null checks, so a null client fails on the first callback.
     */
    private WebViewClient delegate;
    /**
     * One APM client per wrapper, so state it keeps is per WebView client.
     */
    private NEWebViewClient neWebViewClient;

    WebViewClientDelegate(WebViewClient client) {
        this.delegate = client;
        neWebViewClient = new NEWebViewClient();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Wrapped client first, then APM client; most dual callbacks keep this order.
        delegate.doUpdateVisitedHistory(view, url, isReload);
        neWebViewClient.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // The resend messages may be sent only once, so only the wrapped client decides.
        delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        delegate.onLoadResource(view, url);
        neWebViewClient.onLoadResource(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        delegate.onPageCommitVisible(view, url);
        neWebViewClient.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
        neWebViewClient.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Order is reversed here: the APM client sees the page start before the wrapped client
        // runs.
        neWebViewClient.onPageStarted(view, url, favicon);
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Only the wrapped client answers; the APM client without a wrapped client would cancel.
        delegate.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
        neWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The auth handler must be answered once, by the app's client.
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
        neWebViewClient.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        delegate.onReceivedLoginRequest(view, realm, account, args);
        neWebViewClient.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only the wrapped client gets the SslErrorHandler and decides proceed or cancel; the APM
        // client, having no wrapped client, would cancel it.
        delegate.onReceivedSslError(view, handler, error);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        neWebViewClient.onRenderProcessGone(view, detail);
        // The APM client's return value is discarded; if the wrapped client returns false, the
        // platform treats the crash as unhandled and stops the app.
        return delegate.onRenderProcessGone(view, detail);
    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // The callback must be answered exactly once, so it goes only to the wrapped client.
        delegate.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        delegate.onScaleChanged(view, oldScale, newScale);
        neWebViewClient.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        delegate.onUnhandledKeyEvent(view, event);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Interception is left wholly to the wrapped client; the APM client does not see this
        // request here.
        return delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Navigation decisions come only from the wrapped client.
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // API 23+ counterpart of the older onReceivedError above; both are forwarded to both
        // clients.
        delegate.onReceivedError(view, request, error);
        neWebViewClient.onReceivedError(view, request, error);
    }
}
