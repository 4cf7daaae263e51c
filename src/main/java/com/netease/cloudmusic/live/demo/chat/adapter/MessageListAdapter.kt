/*
 * Feeds chat messages into a recycler list, turning each message type into a view type and picking
 * the view holder for it. appendItems takes each incoming batch and first collapses adjacent rows
 * of the mergeable types, both inside the batch and against the current last row. It then adds the
 * batch at the end and, once more than 300 rows are held, drops as many of the oldest rows as the
 * batch had. Each bind wraps the position, the message and the shared click binder into a
 * RenderInfo, which the holder uses to draw the row and wire its clicks.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.cloudmusic.live.demo.databinding.ChatItemSimpleBinding
import com.netease.cloudmusic.live.demo.databinding.ChatTextBinding
import com.netease.cloudmusic.live.demo.databinding.ChatTextBinding2
import com.netease.cloudmusic.live.demo.databinding.MultiMicGuideBinding
import com.netease.cloudmusic.live.demo.databinding.RtcProfileBinding
import java.io.Serializable

class MessageListAdapter(private val onItemClickListener: ItemBinder<Serializable>) : NovaRecyclerView.NovaAdapter<BaseChatMessage, BaseChatVH>() {
    /**
     * Running total of rows dropped from the head by the 300-row cap in appendItems.
     */
    private var trimmedCount = 0

    // Consecutive messages of these types are collapsed into the latest one
    private val mergeableTypes = arrayListOf(109, 999999)

    override fun getNormalItemViewType(position: Int): Int {
        val message = getItem(position)
        return messageTypeToViewType(message)
    }

    /**
     * Adds 101 to the message type, so type 0 becomes view type 101 and type 999999 becomes
     * 1000100. viewTypeToMessageType must stay its exact inverse, because onCreateNormalViewHolder
     * switches on the recovered message type.
     */
    fun messageTypeToViewType(message: BaseChatMessage): Int {
        return message.type + 100 + 1
    }

    fun viewTypeToMessageType(viewType: Int): Int {
        return viewType - 100 - 1
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseChatVH {
        // Message types not listed get the simple holder. Several types share AvatarItemBinding
        // and differ only in how their holder renders it.
        return when (viewTypeToMessageType(viewType)) {
            0 -> {
                NormalChatVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            }
            105 -> SharedVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            114 -> RoomInVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            104 -> FollowedChatVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            952 -> WheelChatVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            956 -> WheelBallisticVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            160 -> NoticeChangeVH(ChatTextBinding2.inflate(LayoutInflater.from(parent?.context), parent, false))
            102 -> GiftVH(AvatarItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            307 -> MultiMicRequestVH(RtcProfileBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            999999 -> SystemVH(ChatTextBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            999998 -> MultiMicGuideVH(MultiMicGuideBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            else -> ChatItemSimpleViewHolder(ChatItemSimpleBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
        }
    }

    override fun appendItems(items: MutableList<BaseChatMessage>) {
        if (items.isEmpty()) return
        // Walks backward so that removing index i+1 never shifts an index still to be visited. For
        // a batch of types [109, 109, 109, 5], only the first 109 and the 5 are kept. The caller's
        // list is changed in place.
        for (i in items.size - 2 downTo 0) {
            val type = items[i].type
            if (type in mergeableTypes && type == items[i + 1].type) {
                items.removeAt(i + 1)
            }
        }
        // If the batch starts with the same mergeable type as the current last row, that old row
        // is removed and the new message takes its place.
        val lastItem = itemList.lastOrNull()
        val firstItem = items[0]
        if (lastItem?.type == firstItem.type && firstItem.type in mergeableTypes) {
            val lastPos = itemList.size - 1
            itemList.removeAt(lastPos)
            notifyItemRemoved(lastPos)
        }

        // Read after any removal above, so the inserted range starts at the real end of the list.
        val startPos = getNormalItemCount()
        itemList += items
        notifyItemRangeInserted(startPos, items.size)

        // With 299 rows and a batch of 5, the list reaches 304, and the first 5 rows are removed
        // to leave 299. Only the batch size is trimmed, so a list already well past 300 shrinks by
        // that amount and no more.
        if (itemList.size > 300) {
            val oldest = ArrayList<BaseChatMessage>()
            for (i in 0..items.size - 1) {
                oldest += itemList[i]
            }
            itemList.removeAll(oldest)
            notifyItemRangeRemoved(0, items.size)
            trimmedCount += items.size
        }
    }

    override fun onBindNormalViewHolder(holder: BaseChatVH?, position: Int) {
        holder?.bindRenderInfo(RenderInfo(position, getItem(position), onItemClickListener))
    }
}
