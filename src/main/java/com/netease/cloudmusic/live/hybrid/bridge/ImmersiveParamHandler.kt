/*
 * Base for interceptors keyed on one query parameter: handleParam runs only when the parameter is
 * present and non-empty, and its answer is returned; otherwise the URI passes with true.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri
import android.text.TextUtils
import com.netease.cloudmusic.navbar.ImmersiveHelper

abstract class ImmersiveParamHandler(protected val immersive: ImmersiveHelper<*, *>, private val param: String) : UriInterceptor {

    override fun shouldHandleUri(uri: Uri): Boolean {
        val queryParam = uri.getQueryParameter(param)
        if (!TextUtils.isEmpty(queryParam)) {
            return handleParam(uri, queryParam!!)
        }
        return true
    }

    abstract fun handleParam(uri: Uri, param: String): Boolean
}
