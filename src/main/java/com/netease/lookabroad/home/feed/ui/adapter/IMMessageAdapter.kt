/*
 * Shows a short rolling list of chat text messages: addMessage filters each message, appends it to
 * a private list, trims that list, pushes it with setItems and then scrolls toward the end. Each
 * row is a HomeFeedIMHolder over SingleTextBinding, and its height is forced to 24 dp whenever it
 * is attached to the window.
 */
package com.netease.lookabroad.home.feed.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.home.feed.ui.holder.HomeFeedIMHolder
import com.netease.lookabroad.home.impl.binding.SingleTextBinding

internal class IMMessageAdapter(private val recyclerView: RecyclerView) :
    NovaRecyclerView.NovaAdapter<TextMessage, HomeFeedIMHolder>() {


    private val context = recyclerView.context

    private val messages = ArrayList<TextMessage>()
    override fun onBindNormalViewHolder(holder: HomeFeedIMHolder, position: Int) {
        holder.bindMessage(getItem(position))
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): HomeFeedIMHolder {
        val binding = SingleTextBinding.inflate(LayoutInflater.from(parent.context))
        return HomeFeedIMHolder(binding)
    }

    fun addMessage(message: TextMessage) {
        // A message is shown only if it has a user and parseShowingContent returns content that is
        // both non-null and non-empty.
        if (message.user != null) {
            message.parseShowingContent(context)?.run {
                if (this.isNotEmpty()) {
                    // keep at most the latest few messages
                    if (messages.size > 3) {
                        messages.removeAt(0)
                    }
                    messages.add(message)
                    setItems(messages)
                    // The scroll runs 100 ms later, after setItems has been called, and targets
                    // the position equal to the normal item count.
                    recyclerView.postDelayed({
                        recyclerView.smoothScrollToPosition(getNormalItemCount())
                    }, 100L)
                }
            }
        }
    }

    fun clearMessages() {
        messages.clear()
        setItems(messages)
    }

    override fun onViewAttachedToWindow(holder: NovaRecyclerView.NovaViewHolder) {
        holder.itemView.layoutParams.height = dipToPixels(24)
    }
}
