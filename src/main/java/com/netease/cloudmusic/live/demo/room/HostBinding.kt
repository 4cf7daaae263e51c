/*
 * Pairs a fragment with a live room overlay binding, keeping both as read-only properties.
 */
package com.netease.cloudmusic.live.demo.room

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class HostBinding(
    val host: Fragment,
    val binding: LiveRoomOverlayBinding
)
