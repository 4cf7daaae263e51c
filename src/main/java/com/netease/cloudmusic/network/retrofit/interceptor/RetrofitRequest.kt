package com.netease.cloudmusic.network.retrofit.interceptor

import com.netease.cloudmusic.network.request.PostRequest2

/**
 * Tag for requests that are neither GetRequest-tagged nor on supported hosts.
 */
class RetrofitRequest(url: String) : PostRequest2<RetrofitRequest>(url){
    val headers:Map<String,Any> by lazy {
        linkedMapOf<String,Any>()
    }
}
