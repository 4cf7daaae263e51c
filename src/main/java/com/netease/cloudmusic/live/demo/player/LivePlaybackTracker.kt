/*
 * Sends two playback analytics events for a live room: _live_pld when a non-preview room entry is
 * pending, and _live_plv the first time playback starts after that entry. The viewRecorded flag
 * links them: reportView sets it so later play starts are ignored, and reportEnter clears it and
 * picks its logging path from it. Sliding between rooms is tracked with two flags that carry the
 * slide seen before a view into the next enter event. All observers are registered in the
 * constructor against host.viewLifecycleOwner, so the tracker must be built after the fragment's
 * view exists.
 */
package com.netease.cloudmusic.live.demo.player

import android.os.SystemClock
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.room.container.ContainerCallback
import com.netease.cloudmusic.live.demo.room.container.RoomEventListener
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.utils.ForegroundLifecycleOwner
import com.netease.lookabroad.appcommon.statistic.BiLog

/**
 * 直播间播放埋点
 */
class LivePlaybackTracker(private val host: Fragment) : RoomEventListener {

    private val roomDetailModel = RoomDetailViewModel.fromFragment(host)
    /**
     * Activity-scoped, so playingState and the elapsed time come from the player shared by every
     * fragment of the activity.
     */
    private val playerModel = PlayerViewModel.obtain(host)

    /**
     * view 事件状态
     */
    @Volatile private var viewRecorded = false
    /**
     * 最近一次进房加载或播放状态变更的时间戳
     */
    private var lastResumeTime = 0L
    /**
     * 记录当前是否正在滑动中，用于统计是否滑动观看
     */
    private var isSliding = false
    /**
     * 记录上一次资源是否正在滑动中，用于统计是否滑动观看
     */
    private var wasSliding = false

    init {
        val owner = ForegroundLifecycleOwner(host.viewLifecycleOwner)

        // Each non-preview pending state counts as a room entry.
        roomDetailModel.pendingState.observe(owner) { state ->
            if (state.isPreview) {
                return@observe
            }
            reportEnter(roomDetailModel.roomDetail, roomDetailModel.enterRequest)
        }

        roomDetailModel.enterRoomLiveData.observe(owner) { result ->
            if (result.isLoading) {
                lastResumeTime = SystemClock.elapsedRealtime()
            }
        }

        // Every change refreshes the timestamp, but only true starts a view report; false or null
        // do not.
        playerModel.playingState.observe(owner) { playing ->
            lastResumeTime = SystemClock.elapsedRealtime()
            if (playing == true) reportView(roomDetailModel.roomDetail, roomDetailModel.enterRequest)
        }

        // Registering with the container is what lets onRoomVisibilityChanged mark a slide.
        if (host is ContainerCallback) {
            host.attachContainer(this)
        }
    }

    private fun reportEnter(detail: RoomDetail?, request: EnterRequest?) {
        // A missing request counts as a first entry, which forces is_slide to false.
        val firstEnter = if (request == null) true else request.isFirstIn

        // Before any view since the last enter, or without room details, the event goes through
        // logValues with startLogged and nullable fields; otherwise it is reported as a map.
        if (!viewRecorded || detail == null) {
            // is_slide uses wasSliding, set by the last reportView; e.g. slide, play, then enter
            // with isFirstIn false gives true.
            BiLog.logValues("liveProcess",
                "_live_pld", "startLogged", "true",
                "s_ctype", "user",
                "s_cid", detail?.anchorId,
                "anchor_id", detail?.anchorId,
                "live_id", detail?.id,
                "live_type", detail?.liveType,
                "liveroom_id", detail?.liveRoomNo,
                "target_ext", "user",
                "is_slide", wasSliding && !firstEnter,
                "_playrefer", roomDetailModel.liveToken,
                "_duration", playerModel.getElapsedTime()
            )
        } else {
            BiLog.report("_live_pld", mapOf(
                "s_ctype" to "user",
                "s_cid" to detail.anchorId,
                "anchor_id" to detail.anchorId,
                "live_id" to detail.id,
                "live_type" to detail.liveType,
                "liveroom_id" to detail.liveRoomNo,
                "target_ext" to "user",
                "is_slide" to (wasSliding && !firstEnter),
                "_playrefer" to roomDetailModel.liveToken,
                "_duration" to playerModel.getElapsedTime()
            ))
        }

        // 重置 view 状态，等待下一次播放时上报
        viewRecorded = false
    }

    /**
     * Runs at most once per enter: later play starts return early until reportEnter clears
     * viewRecorded.
     */
    private fun reportView(detail: RoomDetail?, request: EnterRequest?) {
        if (viewRecorded) {
            return
        }
        val firstEnter = if (request == null) true else request.isFirstIn
        // Without room details nothing is sent, yet the sliding flags are still rolled and the
        // view is marked recorded.
        if (detail != null) {
            BiLog.report("_live_plv", mapOf(
                "s_ctype" to "user",
                "s_cid" to detail.anchorId,
                "anchor_id" to detail.anchorId,
                "live_id" to detail.id,
                "live_type" to detail.liveType,
                "liveroom_id" to detail.liveRoomNo,
                "target_ext" to "user",
                "_playrefer" to roomDetailModel.liveToken,
                "is_slide" to (isSliding && !firstEnter)
            ))
        }
        // 更新一下滑动状态
        wasSliding = isSliding
        // The slide is consumed here so the next visibility change starts a fresh one.
        isSliding = false

        viewRecorded = true
    }

    /**
     * isActive is ignored; any visibility change is counted as a slide.
     */
    override fun onRoomVisibilityChanged(isActive: Boolean) {
        // 标记当前正在滑动中
        isSliding = true
    }

}
