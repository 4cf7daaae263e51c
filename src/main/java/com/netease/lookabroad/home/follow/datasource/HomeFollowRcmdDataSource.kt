/*
 * Loads a recommended stream page by page through HomepageEndApi, sending the stream type and page
 * as a parameter map, and turns each response into list items. A null or empty response, or the
 * page whose recordCount is 0, starts with an anonymous item and a title item from addHeaderMetas.
 * Only CommonPageResultInfo records are kept, each tagged with this list's source. An empty
 * response is also marked as having no more pages.
 */
package com.netease.lookabroad.home.follow.datasource

import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.live.demo.end.vm.HomepageEndApi
import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.home.meta.CommonAnonymousMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.home.meta.CommonTitleMeta
import kotlinx.coroutines.CoroutineScope

class HomeFollowRcmdDataSource(private val scope: CoroutineScope) : BaseRemoteDataSource() {

    private val serviceLoader by lazy {
        getRetrofit().create(HomepageEndApi::class.java)
    }

    //在推荐列表上方添加匿名项和标题项
    private fun addHeaderMetas(metas:MutableList<Any>){
        // Appends rather than inserts, so callers must call this before adding any records for the
        // headers to come first.
        metas.add(CommonAnonymousMeta())
        metas.add(CommonTitleMeta())
    }

    suspend fun getRcmdList(
        streamType: Int,
        apiPage: ApiPage
    ): DataSource<ApiPageResult<Any>> =
        request(
            block = {
                serviceLoader.fetchEndList(
                    mapOf(
                        "streamType" to streamType,
                        "page" to apiPage
                    )
                )
            },
            converter = {
                if (it == null || it.records.isNullOrEmpty()) {
                    //返回的是空数据
                    val datas = ArrayList<Any>()
                    // With no data, only the two header items are returned, so the header still
                    // shows when nothing is recommended.
                    addHeaderMetas(datas)
                    // more = false marks this as the last page.
                    ApiPageResult(
                        page = ApiPage(cursor = "", more = false),
                        records = datas
                    )
                } else {
                    val recordCount = apiPage.recordCount
                    val rcmdLists = ArrayList<Any>()
                    if (recordCount == 0) {
                        // Headers are added only when the request's recordCount is 0, so later
                        // pages do not repeat them.
                        addHeaderMetas(rcmdLists)
                    }
                    // Any record that is not a CommonPageResultInfo is dropped.
                    it.records.forEach { info ->
                        when (info) {
                            is CommonPageResultInfo -> {
                                // Sets this list's source on each item, changing the response
                                // object in place.
                                info.source = "home/guess/like"
                                rcmdLists.add(info)
                            }
                        }
                    }
                    ApiPageResult(
                        page = it.page,
                        records = rcmdLists
                    )
                }
            }
        )
}
