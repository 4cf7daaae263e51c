/*
 * Keeps share channels by name in insertion order. Null registrations are ignored, and
 * re-registering a name replaces the channel in its first slot. channels is a live view of the
 * map.
 */
package com.netease.cloudmusic.live.overseas.ui

import com.netease.cloudmusic.share.channel.ShareChannel
import com.netease.cloudmusic.share.channel.ShareChannelMarker

internal class ShareItemStore : ShareChannelMarker {

    private val items = LinkedHashMap<String, ShareChannel>()

    override fun register(shareChannel: ShareChannel?) {
        shareChannel?.let {
            items[it.name] = it
        }
    }

    val channels: Collection<ShareChannel>
        get() = items.values
}
