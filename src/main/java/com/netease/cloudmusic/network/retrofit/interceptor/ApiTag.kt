package com.netease.cloudmusic.network.retrofit.interceptor

import com.netease.cloudmusic.network.request.GetRequest

class ApiTag(url: String)  : GetRequest<ApiTag>(url) {
    /**
     * Requests tagged with ApiTag always report as unencrypted.
     */
    override fun isEncrypted():Boolean = false
    private val headers:Map<String,Any> by lazy {
        linkedMapOf<String,Any>()
    }
}
