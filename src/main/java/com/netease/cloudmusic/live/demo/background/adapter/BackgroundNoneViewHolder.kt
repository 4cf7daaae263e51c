/*
 * View holder for the entry using the background item layout; it keeps the base holder's rendering
 * and adds no click handling of its own.
 */
package com.netease.cloudmusic.live.demo.background.adapter

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.live.demo.databinding.LiveBackgroundItemBinding

class BackgroundNoneViewHolder(val binding: LiveBackgroundItemBinding) :
    TypeBindingViewHolder<BackgroundWrapper, LiveBackgroundItemBinding>(binding)
