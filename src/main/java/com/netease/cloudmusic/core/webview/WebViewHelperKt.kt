/*
 * Top-level WebView helpers. resetWebCookies turns cookies on, expires the existing cookies of the
 * clear domains, then copies OkHttp cookies into CookieManager and mirrors them onto extra hosts.
 * setupWebView applies configureSettings, sends downloads to an ACTION_VIEW intent with toasts on
 * failure, and enables content debugging in debuggable builds.
 */
package com.netease.cloudmusic.core.webview

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.ToastUtils

import okhttp3.Cookie

fun addCookies(
    cookieManager: CookieManager,
    cookies: List<Cookie>,
    appDomains: List<String>,
    addExtraDomains: List<String>,
) {
    cookies.forEach { cookie ->
        val domain = cookie.domain
        val isDomainMatch =
            appDomains.isEmpty() || appDomains.any { domain.startsWith(it) || it.endsWith(domain) }
        if (isDomainMatch) {
            val cookieValue = "${cookie.name}=${cookie.value}"
            // Host-only cookies and dotted domains are written as they are; only a non-host-only
            // domain with no dot gets a leading dot, and the extra hosts take the same form.
            if (cookie.hostOnly || domain.contains(".")) {
                cookieManager.setCookie(domain, cookieValue)
                addExtraDomains.forEach { host ->
                    cookieManager.setCookie(host, cookieValue)
                }
            } else {
                cookieManager.setCookie(".$domain", cookieValue)
                addExtraDomains.forEach { host ->
                    cookieManager.setCookie(".$host", cookieValue)
                }
            }
        }
    }
}

private class CookieExpirer(private val cookieManager: CookieManager) {
    /**
     * Reads the cookie string, splits it on semicolons with optional spaces, and rewrites each
     * name=value with a past Expires so WebView drops it; a null or blank string expires nothing.
     */
    fun expireDomainCookie(domain: String) {
        cookieManager.getCookie(domain)?.takeIf {
            it.isNotBlank()
        }?.split(Regex("; *"))
            ?.forEach { item ->
                cookieManager.setCookie(
                    domain,
                    "$item; Expires=Thu, 01 Jan 1970 00:00:01 GMT"
                )
            }
    }
}

private fun expireCookies(cookieManager: CookieManager, list: List<String>) {
    CookieExpirer(cookieManager).run {
        list.forEach { domain ->
            expireDomainCookie(domain)
            // Both the bare form and the dot-prefixed form are expired, matching the two forms
            // addCookies may write.
            expireDomainCookie(".$domain")
        }
    }
}


fun resetWebCookies(webView: WebView, clearDomains:List<String>,cookies: List<Cookie>,appDomains: List<String>,addExtraDomains:List<String>) {
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(webView, true)
    // Expiry runs first, so freshly added cookies with the same names on cleared domains survive.
    expireCookies(cookieManager, clearDomains)
    addCookies(cookieManager, cookies, appDomains,addExtraDomains)
}

fun setProcessDataDirectorySuffix() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // The guard is needed because both calls exist only from API 28, and the suffix must be
        // set before any WebView is used in the process.
        WebView.setDataDirectorySuffix(Application.getProcessName())
    }
}

fun setupWebView(webView: WebView, activity: Activity, ua: String, agreePrivacy: Boolean = false) {
    webView.apply {
        configureSettings(webView, ua, agreePrivacy)
        setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.putExtra("com.netease.cloudmusic.webview_action", "download")
            intent.data = Uri.parse(url)
            try {
                // A toast replaces the launch when no activity resolves or when startActivity
                // throws.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    ToastUtils.show(WebDownloadMessages.webViewTitleRes)
                }
            } catch (e: RuntimeException) {
                ToastUtils.show(WebDownloadMessages.webViewMessageRes)
            }
        }
        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }
}

fun configureSettings(webView: WebView, ua: String, agreePrivacy: Boolean) {
    webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        builtInZoomControls = true
        displayZoomControls = false
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Appends ua to the default user agent instead of replacing it.
        userAgentString += ua
        savePassword = false
        allowFileAccess = false
        // Media may autoplay without a gesture only when agreePrivacy is true, and it defaults to
        // false.
        mediaPlaybackRequiresUserGesture = !agreePrivacy
    }

}
