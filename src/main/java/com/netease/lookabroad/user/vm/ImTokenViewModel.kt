/*
 * Loads a profile's IM account string as LiveData. fetchToken builds a loader source keyed on the
 * Profile, and that source runs the Retrofit call. The loader then switches to this source through
 * switchSource.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.profile.Profile
import kotlinx.coroutines.CoroutineScope

class ImTokenViewModel(scope: CoroutineScope) : LiveDataLoader<Profile, String>(scope) {

    private object ImTokenApiProvider : () -> ImTokenApi {
        override fun invoke(): ImTokenApi {
            val networkService = ServiceLocator[INetworkService::class.java]
            return networkService.getApiRetrofit().create(ImTokenApi::class.java)
        }
    }

    /**
     * Created once, on the first fetchToken call, from the app's Retrofit instance obtained
     * through the service locator.
     */
    private val api by lazy(ImTokenApiProvider)

    fun fetchToken(profile: Profile) = switchSource {
        LiveDataFactory.simpleLiveData2(profile, scope) {
            loadDataDirect(it) { api.getImAccount(profile.userId) }
        }
    }
}
