/*
 * Configures and hosts the web page for WebViewActivity. createConfig creates the JS bridge and
 * sets display flags from the fragment arguments. It adds a URL interceptor that refreshes cookies
 * for the app's domains, and a WebViewClient that handles the payment-result URL and the external
 * app schemes. configure starts cookie syncing and registers the security and share-result
 * receivers with the host activity; onDestroyView unregisters them. Share results go back to the
 * page as an Event_Share_Result event. onLoadData loads the initial_url argument.
 */
package com.netease.lookabroad.appcommon.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netease.cloudmusic.share.ShareActions
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.isecurity.SecurityReceiverFactory
import com.netease.cloudmusic.core.webview.WebViewFragment2
import com.netease.cloudmusic.core.webview.WebViewProxy
import com.netease.cloudmusic.core.webview.resetWebCookies
import com.netease.cloudmusic.core.webview.style.PopupState
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import com.netease.cloudmusic.live.hybrid.bridge.ImMessage
import com.netease.cloudmusic.live.hybrid.webview.container.AbsWebViewFragment
import com.netease.cloudmusic.share.framework.ShareContent2
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.StringRes2
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore
import com.netease.lookabroad.appcommon.webview.bridge.LiveJsBridge
import com.netease.lookabroad.appcommon.webview.imageresult.ImageResultListener
import org.json.JSONObject

class WebViewFragment : AbsWebViewFragment(), WebViewFragment2 {
    private var securityReceiver: BroadcastReceiver? = null

    /**
     * Each bridge is a LiveJsBridge built from the fragment and the web view, with the shared user
     * agent string.
     */
    override fun createConfig(): WebViewConfig {
        return WebViewConfig(
            this, { f, w, _ -> LiveJsBridge(f, w) }, UserAgentProvider.getUserAgent(requireContext()),
            listOf("mimolive", "orpheus")
        ).apply {
            val args = arguments
            showTitle = args?.getBoolean("show_load_view", false) ?: false
            javaScriptEnabled = args?.getBoolean("show_progress_bar", true) ?: true
            // The optional serialized PopupState supplies the web view style; when it is absent,
            // the helper is null.
            val webviewMeta = args?.getSerializable("webview_meta") as? PopupState
            refreshEnabled = true
            backEnabled = true
            webViewHelper = webviewMeta?.style
            this@apply.url = args?.getString("title", "") ?: ""
            dialog = getHostDialog()
            timeoutMillis = 200
            progressVisible = ConfigCenter.readCustomConfig("network#enableMAM", true)
            // Before each URL passes through, the web view's cookies are reset from
            // CustomCookieStore for the bi-log, apm-log and app domains plus HostConfig.envHosts.
            // The URL itself is returned unchanged.
            urlInterceptor = {
                val interceptUrls = HostConfig.envHosts
                this@WebViewFragment.getBridge()?.webview?.let { webview ->
                    val hosts = arrayListOf(
                        DomainConfig.getInstance().biLogApiDomain,
                        DomainConfig.getInstance().apmLogApiDomain,
                        DomainConfig.getInstance().appDomain,
                    )
                    hosts.addAll(interceptUrls)
                    // The cookies are read again on every intercepted URL, so cookies that changed
                    // in the store reach the page.
                    val cookies = CustomCookieStore.getInstance().allCookies
                    resetWebCookies(
                        webview,
                        hosts,
                        cookies,
                        listOf(DomainConfig.getInstance().biLogApiDomain),
                        arrayListOf(
                            DomainConfig.getInstance().biLogApiDomain,
                            DomainConfig.getInstance().apmLogApiDomain,
                            DomainConfig.getInstance().appDomain,
                        ).apply {
                            addAll(interceptUrls)
                        }
                    )
                }
                it
            }
            menuItems = listOf(
                ImageResultListener()
            )
            // The page receives the message's serverExt.content as a JSON string. If that object
            // is missing, content.toString() gives the text "null".
            jsHandlers = listOf { info: ImMessage, wrapper: MessageWrapper ->
                val params = JSONObject()
                val content = wrapper.json?.optJSONObject("serverExt")?.optJSONObject("content")
                params.put("params", content.toString())
                params.put("seq", info.seq)
                params.put("type", info.seq)
                params
            }
            webViewClient = object : WebViewClient() {
                // Returning false lets the WebView load the URL itself; returning true means this
                // code has handled it.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val uri = Uri.parse(url)
                    // A URL with no scheme, for example a bare relative path, is left to the
                    // WebView.
                    val scheme = uri.scheme ?: return false
                    // Payment result page: notify success and close the page
                    if ("mimo://nml/pay/result" == url) {
                        this@apply.activity?.sendBroadcast(Intent("mimolive.charge.didSuccess").apply {
                            putExtra("orderId", uri.getQueryParameter("OrderId"))
                        })
                        this@apply.activity?.finish()
                        return true
                    }
                    // This catches payment-result URLs with extra text, such as a query string,
                    // that fail the exact match above.
                    if (url?.contains("mimo://nml/pay/result") == true) {
                        this@apply.activity?.sendBroadcast(Intent("mimolive.charge.didSuccess").apply {
                            putExtra("orderId", uri.getQueryParameter("OrderId"))
                        })
                        this@apply.activity?.finish()
                        return true
                    }
                    // External app schemes are opened outside the WebView
                    when (scheme) {
                        "market", "gojek", "shopeeid" -> {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            runCatching {
                                this@apply.activity?.startActivity(intent)
                            }.onFailure {
                                it.printStackTrace()
                            }
                            // The URL is consumed even when the launch failed, so the WebView
                            // never tries to load these schemes.
                            return true
                        }

                        else -> return false
                    }
                }
            }
        }
    }

    override fun onLoadData(bundle: Bundle?) {
        // Nothing loads when initial_url is missing or empty.
        val url = arguments?.getString("initial_url", "")
        if (!url.isNullOrEmpty()) {
            getBridge()?.loadUrl(url)
        }
    }

    fun clearCache() {

    }

    override fun configure(config: WebViewConfig) {
        // CookieSyncManager starts syncing so that the cookies written by the URL interceptor are
        // persisted.
        CookieSyncManager.createInstance(AppContext.getInstance())
        CookieSyncManager.getInstance().startSync()
        val hostActivity = activity
        if (hostActivity != null) {
            // Both receivers are set up only when the fragment has a host activity; onDestroyView
            // undoes this under the same check.
            val securityService = ServiceLocator2.get(SecurityReceiverFactory::class.java)
            securityReceiver = securityService?.createReceiver(
                hostActivity,
                CustomCookieStore.getInstance().domains
            )
            // The share-result receiver listens only for ShareActions.SHARE_RESULT_ACTION.
            hostActivity.registerReceiver(
                shareResultReceiver,
                IntentFilter(ShareActions.SHARE_RESULT_ACTION)
            )
        }
    }

    /**
     * Unregistration uses the host activity, matching the registration in configure.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val hostActivity = activity
        if (hostActivity != null) {
            securityReceiver?.let {
                hostActivity.unregisterReceiver(it)
            }
            hostActivity.unregisterReceiver(shareResultReceiver)
        }
    }

    /**
     * Reacts only to share results whose content extra is a ShareContent2. Anything else is
     * ignored.
     */
    private val shareResultReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == ShareActions.SHARE_RESULT_ACTION) {
                val serializableExtra =
                    intent.getSerializableExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT")
                if (serializableExtra is ShareContent2) {
                    // A missing result extra reads as 0, which counts as success. The codes are 0
                    // for success, 1 for failure and 2 for cancel, each with its own toast; other
                    // values show no toast.
                    val result = intent.getIntExtra("EXTRA_INT_SHARE_RESULT", 0)
                    when (result) {
                        0 -> {
                            ToastUtils.showText(StringRes2.KEY_TOAST_SHARE_SUCCESS)
                            true
                        }

                        1 -> {
                            ToastUtils.showText(StringRes2.KEY_TOAST_SHARE_FAIL)
                            false
                        }

                        2 -> {
                            ToastUtils.showText(StringRes2.KEY_TOAST_SHARE_CANCEL)
                            false
                        }

                        else -> false
                    }
                    // The page's gmoyi.share call (ShareHandler) takes the result as this event's status.
                    getJsBridgeCallback()?.dispatchEvent("Event_Share_Result", "{\"status\":$result}")
                }
            }
        }
    }

    /** The page is the wrapper's own web view; no WebViewProxy stands for it. */
    override fun getProxy(): WebViewProxy? = null

    override fun reload() {
        getBridge()?.webview?.reload()
    }

    /**
     * Query values come from resolving the key through HostConfig.resolveRawUrl.
     */
    override fun getQueryValue(key: String): String {
        return HostConfig.resolveRawUrl(key)
    }
}
