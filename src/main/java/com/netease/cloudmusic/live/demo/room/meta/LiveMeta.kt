/*
 * Collects the current room's live identifiers from the host activity's RoomDetailViewModel into a
 * LiveMeta, then serializes it with fastjson into a liveinfo query parameter. The Uri and String
 * extensions add the parameter only when it is absent or empty, so links that already carry
 * liveinfo pass through untouched.
 */
package com.netease.cloudmusic.live.demo.room.meta

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel

class LiveMeta : AbsModel() {
    /**
     * These defaults survive only when a LiveMeta is built directly, because getFromHost
     * overwrites all five fields.
     */
    var liveid: Long = -1L
    var liveroomid: Long = 0
    var livetype: Int = -1
    var anchorid: Long = 0L
    var isanchor: Int = 0

    companion object {
        @JvmStatic
        fun getFromHost(activity: FragmentActivity): LiveMeta {
            val vm = RoomDetailViewModel.fromActivity(activity)
            return LiveMeta().apply {
                liveroomid = vm.anchorProfile?.anchorNo ?: 0
                // A user id that is not a number, such as "abc", yields 0 instead of throwing.
                anchorid = vm.anchorUserId.toLongOrNull() ?: 0
                liveid = vm.liveId
                // falls back to type 2 while the room detail is not loaded
                livetype = vm.roomDetail?.liveType ?: 2
                isanchor = if (vm.isEnterLiveFlagged) 1 else 0
            }
        }
    }
}

fun Uri.appendLiveInfo(activity: FragmentActivity): Uri {
    if (getQueryParameter("liveinfo").isNullOrEmpty()) {
        val meta = LiveMeta.getFromHost(activity)
        return buildUpon().appendQueryParameter("liveinfo", JSON.toJSONString(meta)).build()
    }
    return this
}

fun String.appendLiveInfoToUrl(ac: FragmentActivity): String {
    val uri = Uri.parse(this)
    if (uri.getQueryParameter("liveinfo").isNullOrEmpty()) {
        return uri.appendLiveInfo(ac).toString()
    }
    return this
}
