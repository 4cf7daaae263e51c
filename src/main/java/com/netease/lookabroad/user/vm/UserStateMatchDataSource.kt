/*
 * Checks a user against relationship states. matchUserStateLive passes a LiveData keyed by the
 * user id to switchSource, and load runs the matchUserState POST. The result is a list of
 * UserStateMeta entries.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.livedata.result.ParamResource
import com.netease.cloudmusic.datasource.BaseDataSource
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

/**
 * 拉黑状态检测
 */
class UserStateMatchDataSource(scope: CoroutineScope) :
    BaseDataSource<String, List<UserStateMeta>>(scope) {

    private val apiService by lazy {
        ServiceLocator[INetworkService::class.java]
            .apiRetrofit
            .create(UserStateMetaApi::class.java)
    }

    fun matchUserStateLive(userId: String): LiveData<ParamResource<String, List<UserStateMeta>>> =
        switchSource {
            LiveDataFactory.simpleLiveData2(userId, scope) {
                load(it) {
                    // Only userId is given, so the types field keeps its default, which lists just
                    // ProfileRole.Block.
                    apiService.matchUserState(userId = userId)
                }
            }
        }
}
