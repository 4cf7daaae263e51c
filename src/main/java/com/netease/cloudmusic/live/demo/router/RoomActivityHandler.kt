/*
 * Turns a routed URI into a LiveActivity launch. Room ids come from id or ids, and optional
 * parameters fill the EnterLive entry. The callback gets 200 after the activity starts, or 400
 * when no room can be parsed.
 */
package com.netease.cloudmusic.live.demo.router

import android.net.Uri
import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem
import com.netease.cloudmusic.live.demo.room.container.meta.StartLiveInfo
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import java.net.HttpURLConnection

class RoomActivityHandler : UriHandler() {
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val uri = request.uri

        val roomList: ArrayList<RoomItem>? = try {
            // id 为空时取 ids，逗号分隔
            (uri.getQueryParameter("id")?.takeIf { it.isNotEmpty() } ?: uri.getQueryParameter("ids"))?.let {
                it.split(",").let { ids ->
                    ids.mapTo(ArrayList<RoomItem>(ids.size)) { id ->
                        RoomItem(id.toLong())
                    }
                }
            }
        } catch (e: Exception) {
            BiLog.logValues("RoomActivityHandler", uri.toString(), "handleException", "${e.message}")
            null
        }

        if (roomList.isNullOrEmpty()) {
            BiLog.logValues("RoomActivityHandler", uri.toString(), "roomsNullOrEmpty", "$roomList")
            callback.onComplete(HttpURLConnection.HTTP_BAD_REQUEST)
        } else {
            // source wins over livesource; with neither, the entry's source is an empty string.
            val source = uri.getQueryParameter("source") ?: uri.getQueryParameter("livesource")

            val entry = EnterLive.create(roomList, 0).apply {
                this.source = source ?: ""
                uri.getQueryParameter("pushUrl")?.let {
                    if (it.isNotEmpty()) {
                        startLiveInfo = StartLiveInfo(it)
                    }
                }
                uri.getQueryParameter("operation")?.let {
                    if (it.isNotEmpty()) {
                        // getQueryParameter has already decoded the value, so this decodes it a
                        // second time.
                        operation = Uri.decode(it)
                    }
                }

            }
            LiveActivity.start(request.context, entry)
            callback.onComplete(HttpURLConnection.HTTP_OK)
        }
    }

    /**
     * Accepts every request routed to it; bad input is reported through the 400 result instead.
     */
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

}
