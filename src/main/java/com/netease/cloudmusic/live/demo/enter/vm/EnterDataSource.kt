/*
 * Sends a room enter message through a lazily created Retrofit API and exposes the outcome as
 * LiveData of StatusResult. When showIn is false, enter makes no request and returns null.
 * Otherwise it builds form fields from the info serialized as JSON and its anchorId, plus the last
 * known location when one is available, and posts them with sendEnterMessage.
 */
package com.netease.cloudmusic.live.demo.enter.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.LocationProvider
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.enter.meta.RoomEnterInfo
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class EnterDataSource(scope: CoroutineScope) : LiveDataSource<StatusResult<RoomEnterInfo, Any>>(scope) {

    /**
     * The first call to enter creates the API from the shared Retrofit instance, not construction.
     */
    private val api by lazy { ServiceFactory.instance.retrofit.create(EnterMessageApi::class.java) }

    fun enter(enter: RoomEnterInfo): LiveData<StatusResult<RoomEnterInfo, Any>>? {
        return if (enter.showIn) {
            switchRequest {
                simpleLiveData(enter) {
                    loadDataConvert(enter) {
                        val locationProvider = ServiceLocator2.getService(LocationProvider::class.java)
                        // A location that the provider judges illegal becomes null, so no
                        // coordinates are sent for it.
                        val location = locationProvider.getLastKnowLocations()
                            .takeIf { location -> !locationProvider.hasLocationIllegal(location) }
                        val map = mutableMapOf<String, Any>(
                            "roomEnterInfo" to ServiceFactory.instance.moshi.adapter(RoomEnterInfo::class.java).toJson(enter),
                            "anchorId" to enter.anchorId
                        )
                        // Index 0 goes to latitude and index 1 to longitude; with no location, the
                        // map keeps only roomEnterInfo and anchorId.
                        if (location != null) {
                            map["latitude"] = location[0]
                            map["longitude"] = location[1]
                        }
                        api.sendEnterMessage(map)
                    }
                }
            }
        } else {
            // Callers must handle null, which means the throttle suppressed this enter.
            null
        }
    }
}
