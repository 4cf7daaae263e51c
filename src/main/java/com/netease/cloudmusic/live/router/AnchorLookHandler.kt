/*
 * Router handler that opens LiveActivity for an anchor. It needs id and pushUrl query parameters
 * plus a voiceChat RtcToken field, and it completes with 400 if any of them is missing or empty.
 * Otherwise it builds an EnterLive for a single room and completes with 200.
 */
package com.netease.cloudmusic.live.router

import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem
import com.netease.cloudmusic.live.demo.room.container.meta.StartLiveInfo
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.rtc.RtcToken
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

/**
 * 入參：
 * - id: 房间条目 id
 * - voiceChat: 语音聊天信息
 * - pushUrl: 推流链接
 * - detail: 房间详情（可选）
 */
class AnchorLookHandler : UriHandler() {
	/**
	 * Returns true for every request this handler receives.
	 */
	override fun shouldHandle(request: UriRequest): Boolean {
		return true
	}

	override fun handleInternal(request: UriRequest, callback: UriCallback) {
		val uri = request.uri
		val id = uri.getQueryParameter("id")
		val token = request.getField(RtcToken::class.java, "voiceChat")
		val pushUrl = uri.getQueryParameter("pushUrl")
		if (id.isNullOrEmpty()
			|| token == null
			|| pushUrl.isNullOrEmpty()
		) {
			callback.onComplete(400)
			return
		}
		val detail = request.getField(RoomDetail::class.java, "detail")
		val enterLive = EnterLive.create(
			arrayListOf(
				RoomItem(id.toLong()).apply {
					// With no detail or no cover in it, the room gets an empty cover URL.
					val cover = detail?.roomInfo?.bgCoverUrl ?: ""
					bgCoverUrl = cover
				}
			),
			0,
		)
		enterLive.startLiveInfo = StartLiveInfo().apply {
			voiceChat = token
			this.pushUrl = pushUrl
		}
		// cachedDetail is set only when the request carried a detail field.
		detail?.let {
			enterLive.cachedDetail = it
		}
		val context = request.context
		LiveActivity.start(context, enterLive)
		callback.onComplete(200)
	}
}
