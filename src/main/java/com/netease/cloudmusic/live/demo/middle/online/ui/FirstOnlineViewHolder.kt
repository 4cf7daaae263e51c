/*
 * View holder tying OnlineUserWrapper items to the online user profile layout binding, with no
 * rendering of its own.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.databinding.OnlineUserProfileBinding
import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineUserWrapper

class FirstOnlineViewHolder(val binding: OnlineUserProfileBinding) : TypeBindingViewHolder<OnlineUserWrapper, OnlineUserProfileBinding>(binding)
