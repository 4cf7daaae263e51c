/*
 * Loads the current user's basic profile. queryPersonInfo passes a LiveData to switchSource, and
 * load runs getBasicInfo with an empty parameter map. The result is emitted as a ParamResource of
 * Any and Profile.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.livedata.result.ParamResource
import com.netease.cloudmusic.datasource.BaseDataSource
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.language.ProfileApi
import com.netease.lookabroad.appcommon.profile.Profile
import kotlinx.coroutines.CoroutineScope

/**
 * 当前用户基础信息
 */
class ProfileBasicInfoDataSource(scope: CoroutineScope) : BaseDataSource<Any, Profile>(scope) {

    private val apiService by lazy {
        ServiceLocator[INetworkService::class.java]
            .apiRetrofit.create(ProfileApi::class.java)
    }

    fun queryPersonInfo(): LiveData<ParamResource<Any, Profile>> =
        switchSource {
            // This query takes no input, so a new Any() serves as the parameter. It compares by
            // identity and is never equal to an earlier call's key.
            LiveDataFactory.simpleLiveData2(Any(), scope) {
                load(it) {
                    apiService.getBasicInfo(emptyMap())
                }
            }
        }
}
