/*
 * Drives a vertically paged RecyclerView of live rooms. A PagerSnapHelper snaps the list to one
 * room per page, and scroll callbacks track three things: the page being entered, the page last
 * settled on, and a running offset that moves the target view along with the list. Releasing a
 * touch and reaching the idle scroll state both call settleAtTop; once the first visible item sits
 * flush with the top, it resets that state and fires onPageIdle. Registered RoomEventListener
 * instances and the RecommendViewModel hear about page changes, and new item lists from the view
 * model are held back until scrolling is idle. List indexes are shifted by the adapter's middle
 * position whenever it holds more than two items.
 */
package com.netease.cloudmusic.live.demo.room.container

import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem
import com.netease.cloudmusic.live.demo.room.container.recommend.datasource.RecommendViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.utils.ReflectUtils
import kotlin.math.abs
import kotlin.math.min

class RoomScrollHelper(
    private val host: Fragment,
    private val recyclerView: RecyclerView,
    private val adapter: RoomItemAdapter,
    private val target: View,
    enterLive: EnterLive
) {
    /**
     * Kept as a var so updateEnterLive can swap the session that every EnterRequest is built from.
     */
    private var enterLive: EnterLive = enterLive
    /**
     * currentPos moves to a new page as soon as onScrolled crosses the halfway threshold, while
     * previousPos changes only in settleAtTop and scrollTo, so the two differ only during a page
     * swipe.
     */
    private var currentPos = 0
    private var previousPos = 0
    /**
     * True once the last settled page has scrolled fully out of view; each flip is reported
     * through onPreviousPageMove.
     */
    private var atBottom = false
    /**
     * Sum of dy since the last settle, positive toward later items; settleAtTop resets it to 0.
     */
    private var scrollOffset = 0
    private var pendingRefresh = false
    /**
     * Mirrors whether the scroll state is IDLE and starts true; while it is false, submitAndSync
     * defers lists through pendingRefresh.
     */
    private var settled = true
    /**
     * Direction of the last page entry, reused by onPageIdle for its request.
     */
    private var forward = true

    private val listeners = arrayListOf<RoomEventListener>()
    /**
     * Requires a LinearLayoutManager to be set before construction; any other manager makes this
     * cast throw.
     */
    private val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    private val viewModel: RecommendViewModel = RecommendViewModel.of(host)
    private val detailViewModel: RoomDetailViewModel = RoomDetailViewModel.fromActivity(host.requireActivity())

    /**
     * When the finger lifts or the gesture is cancelled after a new page was entered, this tries
     * to settle without waiting for the idle state; it returns false, so it never steals touches.
     */
    private val touchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when(e.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (currentPos != previousPos) {
                        settleAtTop()
                    }
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val idle = newState == RecyclerView.SCROLL_STATE_IDLE
            Log.d("ScrollHelper", "onScrollStateChanged state $newState")
            // Only a change between idle and non-idle counts, so a drag followed by a fling
            // settles once.
            if (settled != idle) {
                settled = idle
                if (idle) {
                    settleAtTop()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            Log.d("ScrollHelper", "onScrolled, dx = $dx, dy = $dy")
            // A zero dy changes nothing, which is the case RecyclerView reports after a layout
            // pass or a scrollToPosition jump.
            if (dy == 0) return
            var newPos = layoutManager.findFirstVisibleItemPosition()
            scrollOffset += dy
            // Moving the target opposite to the scroll keeps it travelling with the content until
            // the next settle.
            target.translationY = -scrollOffset.toFloat()
            layoutManager.findViewByPosition(newPos)?.let { view ->
                // The page counts as entered once it covers more than half of the list height
                val threshold = recyclerView.measuredHeight * 0.5f
                // With a list height of 1000 the threshold is 500. Scrolling forward from page 5,
                // the first visible item stays 5 until its bottom drops below 500, and then page 6
                // is entered. Scrolling back, item 4 becomes first and is entered once its bottom
                // passes 500.
                newPos = when {
                    scrollOffset > 0 && view.bottom < threshold -> ++newPos
                    scrollOffset < 0 && view.bottom > threshold -> newPos
                    else -> currentPos
                }
                if (newPos != currentPos) {
                    onPageEnter(currentPos < newPos, newPos)
                    currentPos = newPos
                }
            }
            // The settled page counts as gone when its view is detached (with more than one item)
            // or its top has moved at least a full list height; an empty adapter never counts.
            val prevTop = layoutManager.findViewByPosition(previousPos)
            val newBottom = if (adapter.itemCount <= 0) {
                false
            } else {
                (prevTop == null && adapter.itemCount > 1) || (prevTop != null && abs(prevTop.top) >= recyclerView.measuredHeight)
            }
            if (atBottom != newBottom) {
                atBottom = newBottom
                onPreviousPageMove(newBottom, previousPos)
            }
        }
    }

    init {
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(touchListener)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Sets RecyclerView's private minimum fling velocity through reflection
        ReflectUtils.setFieldValue(RecyclerView::class.java, "mMinFlingVelocity", recyclerView, recyclerView.maxFlingVelocity / 8)
        adapter.submitList(enterLive.infos)
        viewModel.setItems(enterLive.infos, enterLive.shouldLoadMore)
        // Every later list emission goes through submitAndSync, so it is deferred while scrolling.
        viewModel.itemsData.observe(host.viewLifecycleOwner, ::submitAndSync)
        viewModel.updateData.observe(host.viewLifecycleOwner) {
            // Passing a payload lets the adapter do a partial bind of the current page only.
            adapter.notifyItemChanged(currentPos, "payload")
        }
        detailViewModel.hostFlag.observeWithNoStick(host.viewLifecycleOwner) {
            // true removes the current page; false removes the one before it.
            val removePos = if (it) currentPos else currentPos - 1
            if (removePos in 0 until adapter.itemCount) {
                // Maps the adapter position to an index in currentList before removing from the
                // copy.
                val removeIndex = adapter.getRealPosition(removePos)
                val updated = adapter.currentList.toMutableList().also { items ->
                    items.removeAt(removeIndex)
                }
                // When the removal would empty the list, nothing is submitted and the adapter
                // keeps its rows.
                if (updated.isNotEmpty()) {
                    adapter.submitList(updated) {
                        // Clamped, since removing the last room leaves removeIndex one past the end.
                        scrollTo(toAdapterPosition(min(removeIndex, updated.size - 1)))
                    }
                }
            }
        }
    }

    /**
     * Called from onScrolled before currentPos is updated; the view model receives the list index,
     * not the adapter position.
     */
    private fun onPageEnter(isForward: Boolean, pos: Int) {
        Log.d("ScrollHelper", "onPageEnter, pos = $pos, pre = $previousPos")
        forward = isForward
        val request = EnterRequest.create(enterLive, adapter.getItem(pos), isForward)
        for (listener in listeners) {
            listener.onRoomEntered(isForward, request)
        }
        viewModel.onPageEnd(isForward, adapter.getRealPosition(pos))
    }

    private fun onPageIdle(pos: Int) {
        Log.d("ScrollHelper", "onPageIdle, pos = $pos")
        val request = EnterRequest.create(enterLive, adapter.getItem(pos), forward)
        for (listener in listeners) {
            listener.onRoomRequestChanged(request)
        }
        // Any list deferred during the scroll is flushed here by re-reading the latest itemsData
        // value.
        viewModel.onPageSelected(adapter.getRealPosition(pos))
        if (pendingRefresh) {
            pendingRefresh = false
            submitAndSync(viewModel.itemsData.value)
        }
    }

    private fun onPreviousPageMove(away: Boolean, pos: Int) {
        Log.d("ScrollHelper", "onPreviousPageMove, away = $away, cur = $currentPos, pre = $previousPos")
        for (listener in listeners) {
            listener.onRoomVisibilityChanged(away)
        }
    }

    /**
     * Keeps the user on the same room across list changes. The room at currentPos is looked up by
     * liveRoomNo in the new list: if it sits at index 5, the list is submitted and the view jumps
     * to toAdapterPosition(5). When the room is absent from the new list, that list is dropped.
     */
    private fun submitAndSync(list: List<RoomItem>?) {
        if (list == null) return
        if (!settled) {
            pendingRefresh = true
            return
        }
        val pos = adapter.getItem(currentPos)
        val targetIndex = list.indexOfFirst {
            it.liveRoomNo == pos.liveRoomNo
        }
        if (targetIndex >= 0) {
            adapter.submitList(list) {
                scrollTo(toAdapterPosition(targetIndex))
            }
        }
    }

    /**
     * With more than two items, index i maps to getMiddlePosition() + i, so index 3 becomes middle
     * + 3; smaller lists use the index itself.
     */
    private fun toAdapterPosition(index: Int): Int =
        if (adapter.itemCount > 2) adapter.getMiddlePosition() + index else index

    /**
     * Acts only when the first visible item's top is exactly 0, that is, fully snapped; otherwise
     * it waits for the next trigger.
     */
    private fun settleAtTop() {
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePos) ?: return
        val offset = firstVisibleView.top
        if (offset == 0) {
            scrollOffset = 0
            target.translationY = 0f
            previousPos = firstVisiblePos
            currentPos = previousPos
            atBottom = false
            onPageIdle(previousPos)
        }
    }

    /**
     * Returns false and does nothing when the current room already matches enterLive.liveRoomNo2.
     * Otherwise it replaces the session and list and jumps to the first room, whatever
     * enterLive.pos is.
     */
    fun updateEnterLive(enterLive: EnterLive): Boolean {
        val currentNo = adapter.getItem(currentPos).liveRoomNo
        if (currentNo == enterLive.liveRoomNo2) return false
        this.enterLive = enterLive
        adapter.submitList(enterLive.infos) {
            scrollTo(0)
        }
        viewModel.setItems(enterLive.infos, enterLive.shouldLoadMore)
        return true
    }

    /**
     * Position 0 with more than two items becomes the middle position; any other value is used as
     * an adapter position. Both positions are set and onPageIdle fires before the jump.
     */
    fun scrollTo(pos: Int) {
        val targePos = if (pos == 0 && adapter.itemCount > 2) {
            adapter.getMiddlePosition()
        } else {
            pos
        }
        previousPos = targePos
        currentPos = targePos
        onPageIdle(targePos)
        recyclerView.scrollToPosition(targePos)
    }

    /**
     * Null and duplicate listeners are ignored; notifications follow the order of registration.
     */
    fun addListener(listener: RoomEventListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    companion object {

    }
}
