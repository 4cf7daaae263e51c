/*
 * View holder tying the OnlineUserEntrance item to the empty layout binding, with no rendering of
 * its own.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.databinding.EmptyLayoutBinding
import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineUserEntrance

class EntranceOnlineViewHolder(val binding: EmptyLayoutBinding)
    : TypeBindingViewHolder<OnlineUserEntrance, EmptyLayoutBinding>(binding)
