/*
 * Sends follow or unfollow requests for a user and, on success, broadcasts the new state app-wide.
 * subscribe routes each call through switchRequest, simpleLiveData and loadDataConvert from
 * LiveDataSource, so results surface as StatusResult values typed by the SubscribeSender request.
 * The Retrofit service is built lazily and only when a request first needs it.
 */
package com.netease.cloudmusic.live.demo.header.vm

import android.content.Intent
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class FollowViewModel(scope: CoroutineScope) :
    LiveDataSource<StatusResult<SubscribeSender, Any>>(scope) {

    /**
     * FollowServiceFactory runs once per FollowViewModel, on first access of service, and the
     * result is reused.
     */
    private val apiLazy = lazy(FollowServiceFactory)
    private val service: FollowApi get() = apiLazy.value

    fun subscribe(request: SubscribeSender) {
        switchRequest {
            simpleLiveData(request) {
                loadDataConvert(request) {
                    // isSubscribe false means unfollow, which sends only anchorId; following also
                    // sends liveId.
                    val resp = if (!request.isSubscribe) {
                        service.cancelFollow(mapOf("anchorId" to request.userId))
                    } else {
                        service.follow(
                            mapOf(
                                "anchorId" to request.userId,
                                "liveId" to request.liveId
                            )
                        )
                    }
                    // The broadcast goes out only on success, with targetId and followed extras,
                    // the same keys RoomSubscribeViewModel.handleFollowBroadcast reads.
                    if (resp.isSuccess) {
                        val intent = Intent("com.netease.play.action.follow_changed")
                        intent.putExtra("targetId", request.userId)
                        intent.putExtra("followed", request.isSubscribe)
                        AppContext.getContext().sendBroadcast(intent)
                    }
                    // The response is the block's result whether or not it succeeded.
                    resp
                }
            }
        }
    }

    /**
     * A function object handed to lazy, so Retrofit creation is deferred until the service is
     * first used.
     */
    private object FollowServiceFactory : () -> FollowApi {
        override fun invoke(): FollowApi {
            return ServiceFactory.instance.retrofit.create(FollowApi::class.java)
        }
    }
}
