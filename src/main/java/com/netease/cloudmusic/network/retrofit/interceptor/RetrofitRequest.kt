/*
 * Fallback request tag: a PostRequest2 whose extras are the same lazily created, insertion-ordered
 * headers map.
 */
package com.netease.cloudmusic.network.retrofit.interceptor

import com.netease.cloudmusic.network.request.PostRequest2

class RetrofitRequest(url: String) : PostRequest2<RetrofitRequest>(url), RetrofitTag {
    val headers:MutableMap<String,Any> by lazy {
        linkedMapOf<String,Any>()
    }

    override val extras: MutableMap<String, Any>
        get() = headers
}
