/*
 * Serves cached static files to a WebView as WebResourceResponse objects. Each public method
 * chooses a stream source: the common area or one mini-program's area of the manager's file store.
 * buildResponse does the shared work: it maps the URL to a cached path with cache.findResPath,
 * opens the file, picks a MIME type, logs the hit and adds open CORS headers. Whenever a step
 * cannot resolve, the result is null, meaning no cached response.
 */
package com.netease.cloudmusic.core.webcache.res

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import java.io.InputStream

class WebResInterceptor(private val cache: WebResManager) {

    /**
     * 从缓存中返回静态文件资源给webView
     */
    fun interceptRes(url: String?): WebResourceResponse? {
        // A null url returns null without touching the cache.
        return url?.let {
            buildResponse(it) {
                cache.fileStore.openCommonStream(it)
            }
        }

    }

    /**
     * 从缓存中返回小程序静态文件资源给webView
     */
    fun interceptMpRes(appId: String?, url: String?): WebResourceResponse? {
        // Both ids are needed, because app files live in a per-app folder.
        return if (appId == null || url == null) {
            null
        } else {
            //避免把小程序内的html文件替换成缓存的业务页面
            buildResponse(url) {
                cache.fileStore.openAppStream(appId, it)
            }
        }
    }

    private fun buildResponse(url: String, streamGetter: (path: String) -> InputStream?): WebResourceResponse? {
        val uri = Uri.parse(url)
        val uriPath = uri.path
        if (uriPath == null || uriPath.endsWith(".html") && url.contains("pageforceonline")) {
            //避免把html文件替换成缓存的业务页面
            return null
        }

        // The lookup uses the full URL; a null path means no stream is opened.
        var path = cache.findResPath(url)
        val stream = if (path == null) {
            null
        } else {
            streamGetter(path)
        }

        return if (stream == null) {
            null
        } else {
            // The extension comes first from the URL, then from the cached path. A URL ending
            // "/page" has no extension, but it can still get a type if the cached path ends in
            // ".css".
            var mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url))
            if (mime == null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(path))
            }
            // If neither extension maps to a known type, no response is built.
            if (mime == null) {
                null
            } else {
                val commonLogger = ServiceLocator2.getService(
                        IStatistic::class.java)
                commonLogger.logDevBI(WebResAgent.TAG, WebResAgent.TAG,
                        "Web res intercept success: $url")
                // The charset is always declared as UTF-8, whatever the file holds.
                WebResourceResponse(mime, "UTF-8", stream)
                        .apply {
                            //跨域请求支持
                            responseHeaders = mapOf(
                                    "Access-Control-Allow-Origin" to "*",
                                    "Access-Control-Allow-Methods" to "*",
                                    "Access-Control-Expose-Headers" to "*"
                            )
                        }
            }
        }
    }
}
