/*
 * Shows a sent message of an unsupported type as a text-with-button layout, added to the row once
 * at construction. Render binds no message data into it. It only sets a click handler that
 * forwards to the item binder between tracker begin and end calls, then flushes the bindings.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.view.LayoutInflater
import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.privateMsg.meta.msg.UnsupportedMessage
import com.netease.lookabroad.user.binding.MessageItemBinding
import com.netease.lookabroad.user.binding.TextButtonBinding

class MsgSendUnsupportedViewHolder(binding: MessageItemBinding) :
    MsgSendBaseViewHolder<UnsupportedMessage>(binding) {

    private val innerBinding: TextButtonBinding by lazy {
        TextButtonBinding.inflate(LayoutInflater.from(binding.root.context))
    }

    init {
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(
        item: UnsupportedMessage,
        position: Int,
        clickListener: ItemBinder<UnsupportedMessage>?
    ) {
        super.render(item, position, clickListener)

        // The handler captures this render's position and item, so it is replaced on every rebind.
        innerBinding.setClickHandler(View.OnClickListener {
            ClickTracker.begin(it)
            clickListener?.bindItem(it, position, item)
            ClickTracker.end(it)
        })

        innerBinding.executePendingBindings()
    }


}
