/*
 * Lets several WebViewClients share one WebView by forwarding its callbacks to every registered
 * client in the order they were added. Notification callbacks reach all clients. The boolean ones
 * stop at the first client that returns true, and shouldInterceptRequest stops at the first
 * non-null response, so earlier clients take precedence. A few overrides call only the base
 * WebViewClient instead of the clients.
 */
package com.netease.cloudmusic.live.hybrid.provider

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.concurrent.CopyOnWriteArrayList

class WebViewClientChain : WebViewClient() {

    /**
     * Copy-on-write, so a client added during a dispatch does not disturb the loop; each forEach
     * walks a snapshot.
     */
    private val listeners: CopyOnWriteArrayList<WebViewClient> = CopyOnWriteArrayList()

    /**
     * Synchronized so the contains check and the add act as one step; a client already present is
     * not added again.
     */
    @Synchronized
    fun addClient(client: WebViewClient) {
        if (!listeners.contains(client)) {
            listeners.add(client)
        }
    }

    /**
     * Callbacks that return nothing never stop early; every client is called.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        listeners.forEach {
            it.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        listeners.forEach {
            it.onFormResubmission(view, dontResend, resend)
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        listeners.forEach {
            it.onLoadResource(view, url)
        }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // Base behavior only; registered clients do not receive this call.
        super.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        listeners.forEach {
            it.onPageFinished(view, url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        listeners.forEach {
            it.onPageStarted(view, url, favicon)
        }
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        listeners.forEach {
            it.onReceivedClientCertRequest(view, request)
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        listeners.forEach {
            it.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        listeners.forEach {
            it.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // Base behavior only; clients do not see HTTP errors through this path.
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        listeners.forEach {
            it.onReceivedLoginRequest(view, realm, account, args)
        }
    }

    /**
     * Every client receives the same handler, so each can proceed or cancel it.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        listeners.forEach {
            it.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * On API 26 and above the first client returning true ends the loop. On older levels the first
     * iteration returns without consulting any client, so the answer is true when at least one
     * client is registered and false when none is.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        listeners.forEach {
            if (Build.VERSION.SDK_INT >= 26) {
                if (it.onRenderProcessGone(view, detail)) {
                    return true
                }
            } else {
                return true /*Below API 26 the event is treated as handled*/
            }
        }
        return false
    }

    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
        // Base behavior only; not forwarded.
        super.onSafeBrowsingHit(view, request, threatType, callback)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        listeners.forEach {
            it.onScaleChanged(view, oldScale, newScale)
        }
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        listeners.forEach {
            it.onTooManyRedirects(view, cancelMsg, continueMsg)
        }
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        listeners.forEach {
            it.onUnhandledKeyEvent(view, event)
        }
    }

    /**
     * Legacy String overload; the first non-null response wins and later clients are not asked.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        listeners.forEach {
            val result = it.shouldInterceptRequest(view, url)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * The first client returning true consumes the key event.
     */
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        listeners.forEach {
            if (it.shouldOverrideKeyEvent(view, event)) {
                return true
            }
        }
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        listeners.forEach {
            if (it.shouldOverrideUrlLoading(view, url)) {
                return true
            }
        }
        return false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The base implementation passes main-frame errors on to the legacy overload above, which
        // broadcasts them; subframe errors stop here.
        super.onReceivedError(view, request, error)
    }

    /**
     * Request overload; it follows the same first-non-null rule as the String one.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        listeners.forEach {
            val result = it.shouldInterceptRequest(view, request)
            if (result != null) {
                return result
            }
        }
        return null
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The base implementation calls the String overload with the request URL, so clients are
        // consulted there.
        return super.shouldOverrideUrlLoading(view, request)
    }

}
