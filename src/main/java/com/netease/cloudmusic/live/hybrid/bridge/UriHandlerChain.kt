/*
 * Passes a URI to each interceptor in list order. Any result is ignored, so none stops the rest.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri

class UriHandlerChain(private val builders: List<UriInterceptor>) {

    fun handleUri(uri: Uri) {
        for (builder in builders) {
            builder.shouldHandleUri(uri)
        }
    }
}
