/*
 * Wraps a ViewPager2 in a LinearLayout and shows a caller's adapter as an endless carousel.
 * LoopAdapter exposes realCount + 2 pages, with page 0 showing the last item and the final page
 * showing the first, and toRealPosition maps each pager position back to a wrapped-adapter
 * position. pageListener passes scroll and selection events, already mapped, to the optional
 * callback and indicator, and jumps off the edge copies when a drag begins. A posted Runnable
 * advances one page per interval, and touches, window attachment and setAutoLoop start and stop
 * it; nothing is shown until setAdapter is called.
 */
package com.netease.lookabroad.appcommon.ui.loop

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.tracker.click.ClickTracker

class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var loopAdapter: LoopAdapter<*>? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var indicator: PageIndicator? = null
    private val pager: ViewPager2 = ViewPager2(context)

    /**
     * Pager position counting the edge copies; it is updated on each selection and stepped ahead
     * by the auto-loop task.
     */
    private var currentPosition: Int = 0

    /**
     * Item count of the wrapped adapter; loopCount adds the two edge copies, or is 0 when there
     * are no items.
     */
    private var realCount: Int = 0
    private var loopCount: Int = 0

    private var autoLoop: Boolean = true
    private var intervalMillis: Long = 3000L

    private val pageListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            pageCallback?.onPageScrollStateChanged(state)
            indicator?.onPageScrollStateChanged(state)
            // When a drag starts on one of the edge copies, jump to the matching real page
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                // With 3 items, pages 0..4 show items 2,0,1,2,0; a drag from page 0 jumps to page
                // 3, and a drag from page 4 jumps to page 1, each showing the same item, so a drag
                // never runs past either end.
                if (currentPosition == 0) {
                    pager.setCurrentItem(realCount + currentPosition, false)
                } else if (currentPosition == loopCount - 1) {
                    pager.setCurrentItem(1, false)
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Listeners only ever receive wrapped-adapter positions, never copy-page positions.
            val realIndex = toRealPosition(position)
            pageCallback?.onPageScrolled(realIndex, positionOffset, positionOffsetPixels)
            indicator?.onPageScrolled(realIndex, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            // A selection that follows an edge copy is the silent jump onto the matching real
            // page, which shows the same item, so it is recorded but not forwarded; landing on a
            // copy is forwarded under its mapped position.
            val scrollEnd = currentPosition == 0 || currentPosition == loopCount - 0 || (
                        position != currentPosition && loopCount - currentPosition == 1)
            currentPosition = position


            val realIndex = toRealPosition(position)
            if (scrollEnd) {
                return
            }
            pageCallback?.onPageSelected(realIndex)
            indicator?.onPageSelected(realIndex)
        }
    }

    /**
     * Any change in the wrapped adapter, whatever its range, rebuilds the loop and returns to the
     * first item.
     */
    private val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            updateAdapter()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }
    }

    /**
     * Advances one page per intervalMillis and reposts itself only while canAutoLoop holds, so it
     * stops on its own once that turns false.
     */
    private val autoLoopTask = object : Runnable {
        override fun run() {
            if (canAutoLoop()) {
                currentPosition++
                if (currentPosition == realCount + 2) {
                    pager.setCurrentItem(1, false)
                    post(this)
                } else {
                    pager.setCurrentItem(currentPosition)
                    postDelayed(this, intervalMillis)
                }
            }
        }
    }

    init {
        pager.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pager.registerOnPageChangeCallback(pageListener)
        addView(pager)
    }

    private fun updateAdapter() {
        realCount = if (loopAdapter != null) loopAdapter?.adapter?.itemCount?:0 else 0
        // One extra page on each side so the pager can wrap around
        loopCount = if (realCount < 1) 0 else realCount + 2
        // The pager adapter is replaced only for a new wrapper; otherwise the current wrapper is
        // told to rebind, because its counts come from the fields just updated.
        if (pager.adapter !== loopAdapter) {
            pager.adapter = loopAdapter
        } else {
            pager.adapter?.notifyDataSetChanged()
        }
        // Every rebuild restarts on page 1, the first real item, without animation, and swiping
        // stays off unless there are at least two items.
        currentPosition = 1
        pager.isUserInputEnabled = realCount > 1
        pager.setCurrentItem(currentPosition, false)
        if (indicator != null) {
            indicator?.initPageCount(realCount)
        }
        if (canAutoLoop()) {
            startAutoLoop()
        }
    }

    /**
     * A press pauses auto-advance and a release, cancel or outside event restarts the full
     * interval, so the timer never moves the page under a finger; the event is then passed on
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (canAutoLoop() && pager.isUserInputEnabled) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopAutoLoop()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                    startAutoLoop()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // Maps a pager position (including the edge copies) to the wrapped adapter's position
    fun toRealPosition(position: Int): Int {
        // Example with 3 items: position 0 gives (−1) % 3 = −1, then −1 + 3 = 2; position 4 gives
        // 3 % 3 = 0; position 1 gives 0. With no items every position maps to 0.
        val i = if (realCount != 0) (position - 1) % realCount else 0
        return if (i < 0) i + realCount else i
    }

    fun canAutoLoop(): Boolean {
        return autoLoop && realCount > 1
    }

    fun startAutoLoop() {
        // Removing the task first keeps at most one run pending, so repeated starts do not speed
        // the loop up.
        stopAutoLoop()
        postDelayed(autoLoopTask, intervalMillis)
    }

    fun stopAutoLoop() {
        removeCallbacks(autoLoopTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (canAutoLoop()) {
            startAutoLoop()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (canAutoLoop()) {
            stopAutoLoop()
        }
    }

    /**
     * Adds the edge copies only when there are at least two items, so a single item is one page.
     * View types and binding go to the delegate at the mapped position, so a copy shares its real
     * item's holder type.
     */
    private inner class LoopAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {
        val adapter: RecyclerView.Adapter<VH>
            get() = delegate

        private val delegate: RecyclerView.Adapter<VH>

        constructor(delegate: RecyclerView.Adapter<VH>) : super() {
            this.delegate = delegate
        }

        override fun getItemCount(): Int {
            return if (realCount > 1) loopCount else realCount
        }

        override fun getItemViewType(position: Int): Int {
            return delegate.getItemViewType(toRealPosition(position))
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            delegate.onBindViewHolder(holder, toRealPosition(position))
            // The tracker receives the pager position, not the mapped one.
            ClickTracker.bindPosition(holder, position)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return delegate.onCreateViewHolder(parent, viewType)
        }
    }

    fun <VH : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<VH>) {
        // Registering on the caller's adapter lets its later changes flow into updateAdapter.
        adapter.registerAdapterDataObserver(dataObserver)
        loopAdapter = LoopAdapter(adapter)
        updateAdapter()
    }

    fun setAutoLoop(auto: Boolean) {
        // Turning it off leaves any queued run in place, but that run then finds canAutoLoop false
        // and does not repost.
        autoLoop = auto
        if (auto && realCount > 1) startAutoLoop()
    }

    fun setPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        pageCallback = callback

    }

}
