/*
 * Adds device and environment fields to an event's parameter map, but only for the "_ac" event.
 * The map is changed in place, and every other event passes through untouched.
 */
package com.netease.cloudmusic.analytics

import android.os.Build
import com.netease.cloudmusic.utils.AppChannel
import com.netease.cloudmusic.utils.CarrierUtils
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.cloudmusic.utils.ResolutionUtils

object EventParamsEnricher {

    fun enrichEvent(event: String, params: MutableMap<String, Any?>) {
        if (event == "_ac") {
            addDeviceInfo(params)
        }
    }

    /**
     * Overwrites any existing values under these seven keys. Values are read from the helper
     * utilities and Build at call time.
     */
    private fun addDeviceInfo(map: MutableMap<String, Any?>) {
        map["carrier"] = CarrierUtils.getCarrierName()
        map["manufacturer"] = Build.MANUFACTURER
        map["brand"] = Build.BRAND
        map["resolution"] = ResolutionUtils.getScreenSize()
        map["source"] = AppChannel.channel
        map["device"] = Build.MODEL
        map["network"] = NetworkUtils.getNetworkTypeName()
    }
}
