/*
 * Type selector that maps every RtcUserInfo to OnMicOnlineViewHolder, whatever its content; the
 * controller registers it for RtcUserInfo.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo

object OnMicTypeSelector : (RtcUserInfo) -> Class<out TypeBindingViewHolder<RtcUserInfo, *>> {
    override fun invoke(item: RtcUserInfo): Class<out TypeBindingViewHolder<RtcUserInfo, *>> {
        return OnMicOnlineViewHolder::class.java
    }
}
