/*
 * Shows a sent image message inside the shared message row. The image layout is inflated once per
 * holder and added to the row's avatarContainer. Each render lets the base class bind the row
 * first, then binds the message, a tap handler and a long-press handler, and flushes pending
 * bindings.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.view.LayoutInflater
import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage
import com.netease.lookabroad.user.binding.ImageMessageBinding
import com.netease.lookabroad.user.binding.MessageItemBinding

class MsgSendImageViewHolder(binding: MessageItemBinding) :
    MsgSendBaseViewHolder<ImageMessage>(binding) {

    private val innerBinding: ImageMessageBinding by lazy {
        ImageMessageBinding.inflate(
            LayoutInflater.from(
                binding.root.context
            )
        )
    }

    init {
        // Reading innerBinding here forces the lazy inflation at construction, so the view is
        // added once and reused by every later render.
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(item: ImageMessage, position: Int, clickListener: ItemBinder<ImageMessage>?) {
        super.render(item, position, clickListener)

        innerBinding.setImageMessage(item)
        innerBinding.setClickHandler(View.OnClickListener {
            ClickTracker.begin(it)
            clickListener?.bindItem(it, position, item)
            ClickTracker.end(it)

        })
        innerBinding.imageView.setOnLongClickListener {
            onLongClick(it, item)
            // Returning true consumes the long press, so no tap is delivered after it.
            return@setOnLongClickListener true
        }
        innerBinding.executePendingBindings()
    }

}
