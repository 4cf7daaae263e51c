/*
 * Builds the profile-page data stream for one user. Each queryPersonPageInfo call passes a
 * LiveData keyed by the given request to switchSource, and load runs getUserPageInfo in the data
 * source's coroutine scope. The result comes back as a ParamResource that pairs the request with
 * the UserPageInfo.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.livedata.result.ParamResource
import com.netease.cloudmusic.datasource.BaseDataSource
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.user.meta.UserPageInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 个人页基础数据源
 */
class PersonalPageInfoDataSource(scope: CoroutineScope) :
    BaseDataSource<PersonalPageRequest, UserPageInfo>(scope) {

    /**
     * Lazy, so the network service lookup and Retrofit proxy creation happen at the first query
     * rather than at construction.
     */
    private val apiService by lazy {
        ServiceLocator[INetworkService::class.java].apiRetrofit.create(UserPageInfoApi::class.java)
    }

    /**
     *  profile 数据源
     */
    fun queryPersonPageInfo(request: PersonalPageRequest): LiveData<ParamResource<PersonalPageRequest, UserPageInfo>> =
        switchSource {
            LiveDataFactory.simpleLiveData2(request, scope) {
                load(it) {
                    apiService.getUserPageInfo(request.userId)
                }
            }
        }
}
