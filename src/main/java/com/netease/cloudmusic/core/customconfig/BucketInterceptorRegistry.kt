package com.netease.cloudmusic.core.customconfig

import com.netease.cloudmusic.core.icustomconfig.BucketInterceptor
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Bucket 拦截器注册表。
 * 管理所有 [BucketInterceptor] 实例，用于判断给定 URL 是否需要拦截。
 */
internal object BucketInterceptorRegistry {

    // region 状态变量
    /** 拦截器列表，线程安全 */
    private val interceptors = CopyOnWriteArrayList<BucketInterceptor>()
    // endregion

    // region 公开方法
    /** 注册拦截器 */
    fun addInterceptor(interceptor: BucketInterceptor) {
        interceptors.add(interceptor)
    }

    /** 移除拦截器 */
    fun removeInterceptor(interceptor: BucketInterceptor) {
        interceptors.remove(interceptor)
    }

    /**
     * 判断给定 URL 是否应被拦截。
     * 遍历所有拦截器，任一返回 true 即视为需要拦截。
     * @param url 待检测的 URL
     * @return true 表示需要拦截，false 表示放行
     */
    fun shouldIntercept(url: URL): Boolean {
        // Returns false when nothing is registered. The copy-on-write list lets calls here overlap
        // with add and remove.
        return interceptors.any { interceptor ->
            interceptor.intercept(url)
        }
    }
    // endregion
}
