/*
 * Renders an incoming V3 template message. A BaseTemplateMessageBinding is added into
 * avatarContainer and given the activity-scoped ExtendViewModel once; each render then binds the
 * outer row through the base class and the message into the template layout. Only long press is
 * wired here, sent to onLongClick; the clickListener is passed only to the base render.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.binding.BaseTemplateMessageBinding
import com.netease.lookabroad.user.binding.MessageItemBinding

class MsgReceiveTemplateV3ViewHolder(binding: MessageItemBinding): MsgReceiveBaseViewHolder<TemplateV3Message>(binding) {

    private val vm by lazy {
        ViewModelProvider(binding.root.context as FragmentActivity).get(ExtendViewModel::class.java)
    }

    private val innerBinding by lazy {BaseTemplateMessageBinding.inflate(LayoutInflater.from(binding.root.context))}

    /**
     * Reading vm and innerBinding here forces both lazy values at construction, so the
     * FragmentActivity cast happens immediately.
     */
    init {
        innerBinding.setMessageViewModel(vm)
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(item: TemplateV3Message, position: Int, clickListener: ItemBinder<TemplateV3Message>?) {
        super.render(item, position, clickListener)
        innerBinding.setMessage(item)
        innerBinding.templateView.setOnLongClickListener {
            onLongClick(it, item)
            true
        }
        // Applies the new message right away rather than on the next frame, so a reused row shows
        // the current content at once.
        innerBinding.executePendingBindings()
    }
}
