/*
 * Renders an incoming image message. It adds an image layout into the outer row's avatarContainer
 * and binds the image after the base row. Taps go to the ItemBinder, wrapped in ClickTracker start
 * and end calls, and long presses go to onLongClick.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.view.LayoutInflater
import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage
import com.netease.lookabroad.user.binding.ImageMessageBinding
import com.netease.lookabroad.user.binding.MessageItemBinding

class MsgReceiveImageViewHolder(binding: MessageItemBinding): MsgReceiveBaseViewHolder<ImageMessage>(binding) {

    /**
     * The layout is inflated without a parent. Because init reads this lazy value, inflation
     * happens during construction.
     */
    private val innerBinding by lazy {ImageMessageBinding.inflate(LayoutInflater.from(binding.root.context))}

    init {
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(item: ImageMessage, position: Int, clickListener: ItemBinder<ImageMessage>?) {
        super.render(item, position, clickListener)
        innerBinding.setImageMessage(item)
        // A new listener is created on each render, so the captured position and item always match
        // the current bind. A null clickListener still runs the tracking calls.
        innerBinding.setClickHandler(View.OnClickListener {
            ClickTracker.trackClickStart(it)
            clickListener?.bindItem(it, position, item)
            ClickTracker.trackClickEnd(it)
        })
        innerBinding.imageView.setOnLongClickListener {
            onLongClick(it, item)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        innerBinding.executePendingBindings()
    }

}
