/*
 * Provides the start-live holder by creating a RoomWidgetHolder. The casts throw
 * ClassCastException unless host is a LiveFragment and binding is a LiveRoomOverlayBinding.
 */
package com.netease.cloudmusic.live.ademo.room

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.LiveFragment
import com.netease.cloudmusic.live.demo.room.widget.ScrollTargetHost
import com.netease.cloudmusic.live.istartlive.IStartLiveInterface

class StartLiveImpl : IStartLiveInterface {

    override fun createHolder(host: Fragment, binding: ViewDataBinding): ScrollTargetHost {
        return RoomWidgetHolder(host as LiveFragment, binding as LiveRoomOverlayBinding)
    }
}
