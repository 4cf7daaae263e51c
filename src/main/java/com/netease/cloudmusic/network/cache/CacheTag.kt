package com.netease.cloudmusic.network.cache

import com.netease.cloudmusic.network.callback.ResultConsumer

/**
 * 用户可以自行扩展字段，参考[extras]使用，尽量放一些小的字符串，数字，不建议放集合或数组.
 */
abstract class CacheTag<T>(private var request: ResultConsumer<T>? = null) {
    /**
     * 数据是否已经加载过
     */
    var loaded: Boolean = false
        /**
         * Only this class can set it, so outside code can read the loaded state but cannot reset
         * it.
         */
        private set

    /**
     * 是否强制刷新
     */
    var forceRefresh: Boolean = false

    /**
     * 调用方放额外信息, 这里就尽量放一些小的字符串,数字,不建议放集合或数组..
     */
    val extras = mutableMapOf<String, Any?>()

    fun hasRequest() = request != null

    /** Set by the cache interceptor once the cached body has been handed to the request. */
    fun markLoaded() {
        loaded = true
    }
}
