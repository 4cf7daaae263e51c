package com.netease.lookabroad.privateMsg.holder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.lookabroad.privateMsg.session.findByUserId
import com.netease.lookabroad.privateMsg.view.LiveStatusBindingAdapter
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel
import com.netease.lookabroad.user.binding.ChatPanelBinding

/**
 * The chat page's header: the partner's live banner, shown while the partner is live (the live info
 * of the partner's session in the session list), hidden when the viewer is the anchor. The host
 * activity keeps the viewer's own room in the session view model (anchor flag, current room).
 */
class PrivateMsgHolder(private val host: Fragment, private val binding: ChatPanelBinding) {

    private val sessions by lazy { ViewModelProvider(host.requireActivity())[ExtendViewModel::class.java] }
    private val chat by lazy { ViewModelProvider(host)[PrivateMsgChatViewModel::class.java] }

    init {
        sessions.pagedList.observe(host.viewLifecycleOwner) { list ->
            val item = list?.findByUserId(chat.profile?.userId)
            LiveStatusBindingAdapter.bindLiveStatus(
                binding.liveStatusView, item?.getLiveInfo(), false, sessions.lastFollowTime, sessions.paused
            )
        }
    }
}
