/*
 * Builds the chat-room list page on the paged-list delegate. Both the adapter and the RecyclerView
 * setup come from one lazily created chat-detail holder. The view model is scoped to the host
 * fragment.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.page.ListPageDelegate
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel
import com.netease.lookabroad.privateMsg.holder.PrivateMsgChatDetailListHolder
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.FragmentPrivateMsgChatRoomBinding

class PrivateMsgChatRoomFragment : ListPageDelegate<FragmentPrivateMsgChatRoomBinding>(
    /* name = */ "main",
    /* viewModelClass = */ PrivateMsgChatViewModel::class.java,
    /* layoutId = */ LayoutIds.fragment_private_msg_chat_room
) {
    /**
     * Built on first use by createAdapter or bindRecyclerView, so fragment and binding must be set
     * by then; the cast throws if binding is another type.
     */
    private val holder by lazy {
        PrivateMsgChatDetailListHolder(fragment, binding as FragmentPrivateMsgChatRoomBinding)
    }

    /**
     * Fragment-scoped, so every access returns the same instance while that fragment lives.
     */
    private val viewModel by lazy {
        (fragment as Fragment).let { ViewModelProvider(it) }.get(PrivateMsgChatViewModel::class.java)
    }


    override fun createAdapter(): PagedStatusAdapter<*, *> {
        return holder.wrapperAdapter
    }

    override fun bindRecyclerView(recyclerView: CommonRecyclerView) {
        holder.setupRecyclerView(recyclerView)
    }

    /**
     * Ignores both arguments and returns the cached instance.
     */
    override fun createViewModel(clazz: Class<out ContextViewModel>?, context: Context?): ContextViewModel {
        return viewModel
    }


}
