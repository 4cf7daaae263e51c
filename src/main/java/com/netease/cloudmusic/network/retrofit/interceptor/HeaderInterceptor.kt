/*
 * Rewrites each outgoing request before passing it down the chain. It replaces the request's tag
 * with an ApiTag or a RetrofitRequest, then adds any configured common headers.
 */
package com.netease.cloudmusic.network.retrofit.interceptor

import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.network.request.GetRequest
import com.netease.cloudmusic.network.utils.HostUtils
import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor: Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val host = original.url.host
        // 先标记是否为 ApiTag
        val needReplace = original.tag() is GetRequest<*> || HostUtils.isSupportedHost(host)
        // A GET-request tag or a supported host selects ApiTag. Any other request gets a
        // RetrofitRequest. Both are built from the full URL.
        val builder = original.newBuilder().tag (  if(needReplace) ApiTag(original.url.toString()) else RetrofitRequest(original.url.toString()))

        // commonHeaders
       NetworkFacade.getInstance()?.config?.commonHeaders?.let {  headers ->
           if(headers.headersMap.isNotEmpty()){
               for (entry:Map.Entry<String, String> in headers.headersMap.entries){
                   // addHeader keeps any value already set under that name, so a common header can
                   // end up sent twice.
                   builder.addHeader(entry.key, entry.value)
               }
           }
       }

        return chain.proceed(
            builder
                .build()
        )
    }
}
