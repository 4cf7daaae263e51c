/*
 * View holder for the add-background list entry; it only wraps its binding and keeps all rendering
 * from the generic typed holder.
 */
package com.netease.cloudmusic.live.demo.background.adapter

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.live.demo.databinding.AddBackgroundBinding

class BackgroundAddViewHolder(val binding: AddBackgroundBinding) :
    TypeBindingViewHolder<BackgroundWrapper, AddBackgroundBinding>(binding)
