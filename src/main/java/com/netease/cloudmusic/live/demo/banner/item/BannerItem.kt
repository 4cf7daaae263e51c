/*
 * Base for banner views: it hands a view attacher, the BannerQueue and a lifecycle owner to
 * QueueViewPlugin. It also adds the Filter contract, so each subclass supplies its layout and
 * decides which PriorEnter entries it takes.
 */
package com.netease.cloudmusic.live.demo.banner.item

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.filter.Filter
import com.netease.cloudmusic.plugin.QueueViewPlugin
import com.netease.cloudmusic.live.demo.banner.BannerQueue
import com.netease.cloudmusic.live.demo.chat.message.RoomInMessage
import com.netease.cloudmusic.live.demo.enter.meta.PriorEnter
import com.netease.cloudmusic.structure.plugin.ViewAttacher

abstract class BannerItem<BINDING : ViewDataBinding>(queue: BannerQueue, locator: ViewAttacher, input: LifecycleOwner) :
    QueueViewPlugin<BINDING, PriorEnter, RoomInMessage>(locator, queue, input, 5000), Filter<PriorEnter>
