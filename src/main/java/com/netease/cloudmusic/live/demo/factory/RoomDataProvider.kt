package com.netease.cloudmusic.live.demo.factory

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper

class RoomDataProvider {
    fun createChatPanel(host: Fragment, binding: LiveRoomOverlayBinding): ChatPlugin {
        val recyclerView = binding.recycler
        val newMessageHint = binding.titleText
        val pagedLayout= ViewGroupWrapper(binding.pagedLayout)
        // ChatPlugin moves the chat list and hint inside this wrapper's parent when the keyboard
        // shows or hides.
        val keyboardLocator = pagedLayout
        return ChatPlugin(host, recyclerView, newMessageHint,keyboardLocator)
    }

}
