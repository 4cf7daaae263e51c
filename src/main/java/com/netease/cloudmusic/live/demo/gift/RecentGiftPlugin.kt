package com.netease.cloudmusic.live.demo.gift

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

/**
 * The room's recent-gift part, built with the other room parts for the room fragment and its
 * overlay; nothing in the room calls into it.
 */
class RecentGiftPlugin(private val host: Fragment, private val binding: LiveRoomOverlayBinding)
