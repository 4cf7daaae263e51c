/*
 * Loads the top notice for an anchor through LiveDataSource, exposing StatusResult values typed by
 * the SubscribeState request. loadTopNotice passes the request through switchRequest,
 * simpleLiveData and loadDataConvert, and the Retrofit service is created lazily on first load.
 */
package com.netease.cloudmusic.live.demo.header.vm

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.header.meta.TopNoticeMeta
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class TopNoticeViewModel(scope: CoroutineScope) :
    LiveDataSource<StatusResult<SubscribeState, TopNoticeMeta>>(scope) {

    private val apiLazy = lazy(TopNoticeServiceFactory)
    private val service: TopNoticeApi get() = apiLazy.value

    fun loadTopNotice(request: SubscribeState) {
        switchRequest {
            simpleLiveData(request) {
                loadDataConvert(request) {
                    // SubscribeState serves as the request here: userId is sent as anchorId and
                    // isSubscribe as the isAnchor flag.
                    service.fetchTopNotice(
                        mapOf(
                            "anchorId" to request.userId,
                            "isAnchor" to request.isSubscribe
                        )
                    )
                }
            }
        }
    }

    /**
     * Passed to lazy, so the service is created at most once per TopNoticeViewModel.
     */
    private object TopNoticeServiceFactory : () -> TopNoticeApi {
        override fun invoke(): TopNoticeApi {
            return ServiceFactory.instance.retrofit.create(TopNoticeApi::class.java)
        }
    }
}
