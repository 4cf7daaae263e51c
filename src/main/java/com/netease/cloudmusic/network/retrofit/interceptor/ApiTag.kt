/*
 * Tag for API-host requests: a GET request that reports no encryption and keeps extras in a lazily
 * built, ordered map.
 */
package com.netease.cloudmusic.network.retrofit.interceptor

import com.netease.cloudmusic.network.request.GetRequest

class ApiTag(url: String)  : GetRequest<ApiTag>(url), RetrofitTag {
    override fun isEncrypted():Boolean = false
    override val extras:MutableMap<String,Any> by lazy {
        linkedMapOf<String,Any>()
    }
}
