/*
 * Keeps the ordered list of recommended live rooms behind a swipeable room pager, and grows and
 * enriches that list from the network. Page callbacks record the current position and swipe
 * direction. A poll through the poll data source adds unseen room numbers right after the current
 * position, and queryInfo then asks the detail data source for rooms near that position that still
 * lack a cover. Results arrive on observers that are attached when each lazy loader is first used;
 * they update matching items and republish itemsData. A main-thread handler polls again two
 * minutes after each poll result, and a preview state on detailData starts the first poll.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.datasource

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.room.container.RoomEventListener
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem
import com.netease.cloudmusic.live.demo.room.container.meta.fromRoomDetail
import com.netease.cloudmusic.live.demo.room.container.recommend.meta.RecommendRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.utils.AppUtils
import kotlin.math.max
import kotlin.math.min

class RecommendViewModel : BaseViewModel(), RoomEventListener {
    companion object {
        /**
         * Scoped to the hosting activity, so every fragment of that activity gets the same
         * instance and list.
         */
        fun of(fragment: Fragment): RecommendViewModel {
            return ViewModelProvider(fragment.requireActivity()).get(RecommendViewModel::class.java)
        }
    }

    val detailData = MutableLiveData<RoomEntryState>()
    val bgCoverUrlData = MutableLiveData<String>()

    /**
     * Index in items of the current page; setItems resets it, onPageSelected sets it, and inserts
     * and detail queries are anchored on it.
     */
    private var position = 0

    private val items = ArrayList<RoomItem>()

    /**
     * Last swipe direction from onPageEnd; when it is false, page polls and timed polls are
     * skipped.
     */
    private var forward = true
    val itemsData = MutableLiveData<List<RoomItem>>()
    val updateData = LifeLiveData<Boolean>()

    // 定时轮询
    private val pollRunnable = PollRunnable()
    /**
     * Set by setItems; when false, both page callbacks return early, so neither starts a poll or a
     * detail query.
     */
    private var active = true

    /**
     * Created on first access; its observer is attached once at that point, and nothing here
     * removes it.
     */
    private val detailLoader: RecommendPollDataSource by lazy {
        RecommendPollDataSource(viewModelScope).also {
            it.mediator.observeForever(showErrors = false) { _, ret ->
                if (AppUtils.isDebuggable()) {
                    Log.d("RecommendViewModel", "poll result, pos=$position, forward=$forward, ret=$ret")
                }
                // 轮询的结果，不存在的直播间才新增
                val newItems = ret.liveRoomNoList.filter { id -> items.firstOrNull { it.liveRoomNo == id } == null }.map { RoomItem(it) }
                if (newItems.isNotEmpty()) {
                    // Inserts right after the current page, so new rooms come next when swiping
                    // forward; for example, position 2 puts them at index 3 and shifts later rooms
                    // back.
                    items.addAll(position + 1, newItems)
                    itemsData.value = items

                    // Inserted items are built from the room number alone, so details are
                    // requested around the position.
                    queryInfo()
                }

                // 2分钟后再拉一次
                handler.removeCallbacks(pollRunnable)
                // Clearing first leaves at most one timed poll pending from this path; each result
                // restarts the two-minute countdown.
                handler.postDelayed(pollRunnable, 2 * 60 * 1000)
            }
        }
    }

    private val recommendLoader: RecommendDetailDataSource by lazy {
        RecommendDetailDataSource(viewModelScope).also {
            it.mediator.observeForever(showErrors = false) { _, ret ->
                var change = false
                ret.forEach { detail ->
                    items.indexOfFirst { it.liveRoomNo == detail.liveRoomNo }.takeIf { it >= 0 }?.let {
                        items[it] = detail.fromRoomDetail()
                        change = true
                    }
                }
                if (change) {
                    itemsData.value = items
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Collects room numbers lacking a cover near the position. It takes up to four after it when
     * the next item lacks one, and up to five before it when the previous item lacks one. For
     * example, position 3 in ten items checks indices 4-7 and 0-2. The local list shadows the
     * field, hence this.items.
     */
    private fun queryInfo() {
        val next = if (position < items.size - 1) items[position + 1] else null
        val previous = if (position > 0) items[position - 1] else null
        // A list of one item or none has no neighbours, so no request is sent.
        if (next == null && previous == null) {
            return
        }
        val items = ArrayList<String>()
        if (next != null) {
            if (next.bgCoverUrl.isEmpty()) {
                var i = position + 1
                // The upper bound is exclusive and capped by the list size, so at most four items
                // are scanned.
                val max = min(this.items.size, i + 4)
                while (i < max) {
                    val item = this.items[i++]
                    if (item.bgCoverUrl.isEmpty()) {
                        items.add(item.liveRoomNo.toString())
                    }
                }
            }
        }
        if (previous != null) {
            if (previous.bgCoverUrl.isEmpty()) {
                // Scans from up to five items back to just before the current position, clamped at
                // index 0.
                var i = max(0, position - 5)
                val max = position
                while (i < max) {
                    val item = this.items[i++]
                    if (item.bgCoverUrl.isEmpty()) {
                        items.add(item.liveRoomNo.toString())
                    }
                }
            }
        }
        if (AppUtils.isDebuggable()) {
            Log.d("RecommendViewModel", "queryInfo, pos=$position, forward=$forward, request=$items")
        }
        // Skips the request when every scanned item already has a cover.
        if (items.isNotEmpty()) {
            recommendLoader.query(RecommendRequest(items))
        }
    }

    /**
     * Both observers last as long as the ViewModel and route values pushed into these LiveData
     * fields to the handlers below.
     */
    init {
        detailData.observeForever {
            onDetailChanged(it)
        }
        bgCoverUrlData.observeForever {
            onBgCoverChanged(it)
        }
    }

    private fun onDetailChanged(l: RoomEntryState) {
        if (l.isPreview) {
            // 开始播放，触发一波轮询
            handler.postDelayed(pollRunnable, 0)
            val detail = l.roomDetail ?: return
            val item = items.firstOrNull {
                it.liveRoomNo == detail.liveRoomNo
            }
            // This is null when the room is not in items, so only a reported change to a listed
            // item publishes updateData.
            val changed = item?.update(detail)
            if (changed == true) {
                updateData.value = true
            }
        }
    }

    private fun onBgCoverChanged(s: String?) {
        if (s.isNullOrEmpty()) {
            return
        }
        // Writes the cover into the item at the current position; updateData fires only when the
        // value differs.
        val old = items[position].bgCoverUrl
        items[position].bgCoverUrl = s
        if (old != s) {
            updateData.value = true
        }
    }

    /**
     * Replaces the list without publishing itemsData and restarts at the first page.
     */
    fun setItems(infos: List<RoomItem>, active: Boolean) {
        this.active = active

        items.clear()
        items.addAll(infos)

        position = 0
    }

    fun onPageEnd(forward: Boolean, i: Int) {
        this.forward = forward
        if (AppUtils.isDebuggable()) {
            Log.d("RecommendViewModel", "end, pos=$i, forward=$forward, size=${items.size}")
        }

        if (!active) {
            // 非必要的场景，没有激活，不顶层加载直播间信息
            return
        }
        if (!forward) {
            return
        }
        // Polls once the page is within the last two of the list; for example, ten items and page
        // 8 gives 10 > 9. A poll that is still loading is not restarted.
        if (i + 2 > items.size - 1) {
            val value = detailLoader.mediator.value
            if (value?.isLoading == true) {
                return
            }
            val source = detailData.value?.enterRequest?.source ?: ""
            detailLoader.poll(0L, source)
        }
    }

    fun onPageSelected(i: Int) {
        if (!active) {
            // 非必要的场景，没有激活，不顶层加载直播间信息
            return
        }
        position = i
        queryInfo()
        if (AppUtils.isDebuggable()) {
            Log.d("RecommendViewModel", "idle, pos=$i, forward=$forward, size=${items.size}")
        }
        if (forward.not()) {
            return
        }
        // Returns when the page is among the last two; for example, with ten items, page 8 returns
        // and page 7 goes on to poll.
        if (i + 2 > items.size - 1) {
            return
        }
        val value = detailLoader.mediator.value
        if (value?.isLoading == true) {
            return
        }
        val source = detailData.value?.enterRequest?.source ?: ""
        detailLoader.poll(0L, source)
    }

    /**
     * Runs the timed poll on the main handler. It polls only while swiping forward and when no
     * poll is loading, and it never reposts itself, so a skipped run stops the timer until a
     * preview state or a poll result posts it again.
     */
    private inner class PollRunnable : Runnable {
        override fun run() {
            if (forward.not()) {
                // 只有在向后滑动的时候才启动倒计时
                return
            }
            // 在拉取列表的过程中，不去重新启动倒计时
            val value = detailLoader.mediator.value
            if (value?.isLoading == true) {
                // 只有没有在拉取列表的过程中，才去拉取逻辑
                return
            }
            val source = detailData.value?.enterRequest?.source ?: ""
            // Drops any other queued copy of this task; the next run is posted when the poll
            // result arrives.
            detailLoader.poll(0L, source)
            // 拉取后移除本次任务，下一次倒计时在轮询结果返回后启动
            handler.removeCallbacks(this)
        }
    }
}
