package com.netease.cloudmusic.core.icustomconfig

import java.net.URL

/**
 * Tells whether a response from the given url carries the experiment bucket the custom config
 * reads (BucketInterceptorRegistry asks every registered one).
 */
interface BucketInterceptor {
    fun intercept(url: URL): Boolean
}
