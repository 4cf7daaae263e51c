/*
 * Builds the gift chat presenter for a live room overlay, using the overlay's bottom layout to
 * hold gift slot views and its recycler as the chat list whose fade is adjusted.
 */
package com.netease.cloudmusic.live.demo.chat

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper

class ChatPresenterFactory {
    fun createPresenter(
        host: Fragment,
        binding: LiveRoomOverlayBinding,
    ): GiftChatPresenter {
        return GiftChatPresenter(
            host,
            ViewGroupWrapper(binding.bottomLayout),
            binding.recycler
        )
    }
}
