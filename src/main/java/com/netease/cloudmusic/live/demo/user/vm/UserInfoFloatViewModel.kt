/*
 * Fetches a user's room popup info over the network and exposes it as LiveData. It does this
 * through the LiveDataLoader base class, keyed by Profile, running in the given coroutine scope.
 * The Retrofit API is created from the located network service on its first use.
 */
package com.netease.cloudmusic.live.demo.user.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.profile.Profile
import kotlinx.coroutines.CoroutineScope

class ProfileFragmentInfoGet(scope: CoroutineScope) : LiveDataLoader<Profile, RoomPopupInfo>(scope) {

    private val apiServiceLazy = lazy {
        ServiceLocator[INetworkService::class.java].apiRetrofit.create(RoomPopupApi::class.java)
    }
    private val apiService: RoomPopupApi get() = apiServiceLazy.value

    /**
     * The result is keyed by currentUser. The request sends anchorId first and the user's id
     * second.
     */
    fun loadRemote(currentUser: Profile, anchorId: String): LiveData<StatusResult<Profile, RoomPopupInfo>> {
        return switchSource {
            LiveDataFactory.simpleLiveData2(currentUser, scope) {
                request(it) { apiService.fetchPopupInfo(anchorId, currentUser.userId) }
            }
        }
    }
}
