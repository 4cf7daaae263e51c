/*
 * Type selector that gives the adapter NormalOnlineViewHolder for every OnlineUserProfile,
 * whatever its content; the controller registers it for that class.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile

object NormalTypeSelector : (OnlineUserProfile) -> Class<out TypeBindingViewHolder<OnlineUserProfile, *>> {
    override fun invoke(item: OnlineUserProfile): Class<out TypeBindingViewHolder<OnlineUserProfile, *>> {
        return NormalOnlineViewHolder::class.java
    }
}
