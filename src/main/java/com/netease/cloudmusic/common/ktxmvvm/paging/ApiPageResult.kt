/*
 * Wraps one page of API records with its paging state; with the default page, hasMore returns
 * false.
 */
package com.netease.cloudmusic.common.ktxmvvm.paging

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * 对应接口的返回
 */
@Keep
@JsonClass(generateAdapter = true)
open class ApiPageResult<T>(
    open var page: ApiPage = ApiPage.create(),
    open var records: List<T>
) {

    /**
     * 本次请求是否有更多数据
     */
    fun hasMore(): Boolean {
        return page.more
    }
}
