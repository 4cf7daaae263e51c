/*
 * Requests the end list for one anchor through a Retrofit service that is created lazily, then
 * reshapes the response before it reaches the caller. The first lambda given to request performs
 * the call. The second receives the possibly null result and keeps only records with feed type
 * "1", tagging each with a source string. When there is no result or no records, it returns a
 * single empty-state placeholder instead.
 */
package com.netease.cloudmusic.live.demo.end.vm

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.meta.StreamType
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.home.meta.CommonEmptyMeta

class ViewerEndDataSource : BaseRemoteDataSource() {

    /*********************
     * ApiService
     *********************/

    private val apiLazy = lazy { getRetrofit().create(HomepageEndApi::class.java) }

    /**
     * The service is created on first access, and later reads reuse that same instance.
     */
    private val apiService get() = apiLazy.value

    /*********************
     * DataSource
     *********************/

    suspend fun getEndList(
        anchorId: Long,
        page: ApiPage
    ): DataSource<ApiPageResult<Any>> {
        return request({
            // streamType is always the audio type, and the ApiPage object is put into the field
            // map as it is.
            apiService.fetchEndList(
                mapOf(
                    "anchorId" to anchorId,
                    "streamType" to StreamType.AUDIO.type,
                    "page" to page,
                )
            )
        }, {
            // A null result or an empty record list falls through to the placeholder. The filter
            // runs after this check, so a page whose records all have other feed types yields an
            // empty list rather than the placeholder.
            it?.takeIf { it.records.isNullOrEmpty().not() }?.let { apiResult ->
                ApiPageResult(
                    apiResult.page,
                    apiResult.records.filter {
                        it.feedType == "1"
                    }.onEach {
                        // onEach changes the kept records in place and returns the same list, so
                        // the returned objects carry the tag.
                        it.source = "look/end/anchor"
                    }
                )
            } ?: ApiPageResult(
                // 无数据时展示空状态
                records = listOf(
                    CommonEmptyMeta(
                        imageIcon = ResIds.endEmptyImage,
                        marginTop = 60.dipToPixels(),
                    )
                )
            )


        })
    }


}
