/*
 * Builds a new RtcHelper for each host fragment passed in.
 */
package com.netease.cloudmusic.live.demo.rtc.factory

import androidx.fragment.app.Fragment

class RtcProvider {

    fun create(host: Fragment): RtcHelper {
        return RtcHelper(host)
    }
}
