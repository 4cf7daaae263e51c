/*
 * Holds what a chat holder needs for one bind: the adapter position, the message and the binder
 * that receives taps.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import java.io.Serializable

class RenderInfo(val position: Int, val message: BaseChatMessage, val itemClick: ItemBinder<Serializable>)
