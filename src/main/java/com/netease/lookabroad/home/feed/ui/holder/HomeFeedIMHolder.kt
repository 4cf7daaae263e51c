/*
 * Renders one chat line in the card's message list: the sender's nickname, passed through
 * NumberFormatter.ellipsize with a limit of 8, then a colon and the parsed message content, each
 * part in its own color.
 */
package com.netease.lookabroad.home.feed.ui.holder

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.ui.span.TextSpanBuilder
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.appcommon.image.NumberFormatter
import com.netease.lookabroad.home.impl.HomeColorRes
import com.netease.lookabroad.home.impl.binding.SingleTextBinding

internal class HomeFeedIMHolder(private val binding: SingleTextBinding) : NovaRecyclerView.NovaViewHolder(binding.root) {
    fun bindMessage(message: TextMessage) {
        binding.textView.run {
            // A null parsed content becomes an empty string, so the nickname prefix still shows.
            text = TextSpanBuilder()
                .append("${NumberFormatter.ellipsize(message.user?.nickname, 8)}: ")
                .color(getColor(HomeColorRes.NICKNAME_COLOR))
                .endSpan()
                .append(message.parseShowingContent(context) ?: "")
                .color(getColor(HomeColorRes.CONTENT))
                .build()
        }
    }
}
