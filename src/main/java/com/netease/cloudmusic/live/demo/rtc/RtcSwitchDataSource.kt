/*
 * Exposes the anchor-switch call as LiveData of StatusResult keyed by the anchor id.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class RtcSwitchDataSource(scope: CoroutineScope) : LiveDataLoader<String, RtcOperate>(scope) {
    /**
     * Built on first use, so the network service is looked up only when a switch is first
     * requested.
     */
    private val api by lazy {
        ServiceLocator[INetworkService::class.java].apiRetrofit.create(RtcSwitchApi::class.java)
    }

    fun switchInfo(anchorId: String): LiveData<StatusResult<String, RtcOperate>> = switchSource {
        LiveDataFactory.simpleLiveData2(anchorId, scope) {
            // The request uses the captured anchorId, while loadDataConvert gets the lambda's own
            // argument.
            loadDataConvert(it) { api.switchAnchor(anchorId) }
        }
    }
}
