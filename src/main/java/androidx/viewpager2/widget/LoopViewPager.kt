/*
 * Shows a looping banner by wrapping a ViewPager2 in a LinearLayout and feeding it an adapter
 * wrapper that, in infinite mode, adds one extra page at each end: page 0 repeats the last item
 * and the final page repeats the first. When the pager reaches one of these copies, it jumps
 * without animation to the real page with the same content. Page events are converted to data
 * positions before they go to the outside callback and the indicator. An auto-advance Runnable is
 * posted on this view; touch, attach and detach pause or restart it. Any change to the user's
 * adapter rebuilds the paging state through startPager.
 */
package androidx.viewpager2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.ui.PageHost

class LoopViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val viewPager = ViewPager2(context)
    var infinite: Boolean = true

    /**
     * Example: 3 data items give realCount 5 in infinite mode and 3 otherwise.
     */
    private var realCount = 0 // 经过处理之后的item长度
    private var showCount = 0 // 实际数据显示长度
    private var autoLoop = true
    var autoLoopIntervalTime = 3000L

    /**
     * Position in the wrapper adapter, not the data position; onPageSelected and startPager both
     * write it.
     */
    private var currentPage: Int = 0
    private var wrapperAdapter: BannerAdapterWrapper<*>? = null
    private var changeCallback: ViewPager2.OnPageChangeCallback? = null
    private var indicator: PageHost? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            changeCallback?.onPageScrollStateChanged(state)
            indicator?.onPageScrollStateChanged(state)
            // With 3 items (realCount 5), landing on 0, a copy of item 2, jumps to 3, and landing
            // on 4 jumps to 1; because the jump is not animated, the same content stays on screen.
            if (infinite && (state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_IDLE)) {
                when (currentPage) {
                    0 -> {
                        viewPager.setCurrentItem(realCount - 2, false)
                    }
                    realCount - 1 -> {
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val real = getRealPosition(position)
            changeCallback?.onPageScrolled(real, positionOffset, positionOffsetPixels)
            indicator?.onPageScrolled(real, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            var isTarget = false
            // When the previous page was an edge copy and the new page is its real twin, the
            // selection came from the silent jump above; both positions map to the same data item,
            // e.g. 0 and 3 both map to item 2.
            when (currentPage) {
                0 -> {
                    if (position == realCount - 2) {
                        isTarget = true
                    }
                }

                realCount -1 -> {
                    if (position == 1) {
                        isTarget = true
                    }
                }
            }
            // Updated before the early return so later edge checks and the auto-loop task see the
            // jump target.
            currentPage = position
            val real = getRealPosition(position)
            // Listeners are told only about selections that change the visible item.
            if (isTarget && infinite) return
            changeCallback?.onPageSelected(real)
            indicator?.onPageSelected(real)
        }
    }

    /**
     * Every kind of change to the user's adapter restarts paging, which puts the pager back on the
     * first item.
     */
    private val changeObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            startPager()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }
    }

    init {
        viewPager.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // mRecyclerView is reachable because this class sits in ViewPager2's package; clearing the
        // animator stops item animations when data changes.
        viewPager.mRecyclerView.itemAnimator = null
        addView(viewPager)
    }

    private fun startPager() {
        // Treated as 0 when no adapter has been set.
        val count = wrapperAdapter?.adapter?.itemCount ?: 0
        showCount = count
        realCount = if (infinite) count + 2 else count

        val realAdapter = if (viewPager.adapter == null) null else viewPager.adapter
        // A new wrapper is set on the pager; otherwise changes only refresh it.
        if (realAdapter !== wrapperAdapter) {
            viewPager.adapter = wrapperAdapter
        } else {
            realAdapter?.notifyDataSetChanged()
        }
        // Page 1 is the first real item when the edge copies are present.
        currentPage = if (infinite) 1 else 0
        // Keeps every page, edge copies included, laid out; falls back to the default when there
        // are no items.
        viewPager.offscreenPageLimit = if (realCount > 0) realCount else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // A single item turns off swiping.
        viewPager.isUserInputEnabled = showCount > 1
        viewPager.setCurrentItem(currentPage, false)
        indicator?.initPageCount(showCount)

        if (isAutoLoop()) startLoop()
    }

    /**
     * In infinite mode it shifts by one and wraps. With showCount 3: position 0 gives (-1)%3 = -1,
     * plus 3 = 2; position 4 gives 0; position 1 gives 0. Otherwise it returns the position
     * unchanged.
     */
    fun getRealPosition(position: Int): Int {
        var real = position
        if (infinite) {
            real = if (showCount == 0) 0 else (position - 1) % showCount
            if (real < 0) {
                real += showCount
            }
        }
        return real
    }

    fun getRecyclerView() = viewPager.mRecyclerView

    fun isAutoLoop(): Boolean {
        return autoLoop && showCount > 1
    }

    /**
     * Each call registers changeObserver on the given adapter and replaces the wrapper, so
     * startPager sets the new wrapper on the pager.
     */
    fun <VH : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<VH>) {
        adapter.registerAdapterDataObserver(changeObserver)
        wrapperAdapter = BannerAdapterWrapper(adapter)
        startPager()
    }

    /**
     * Turning it off cancels nothing here; a pending task checks isAutoLoop and stops at its next
     * run.
     */
    fun setAutoLoop(autoLoop: Boolean) {
        this.autoLoop = autoLoop
        if (autoLoop && showCount > 1) {
            startLoop()
        }
    }

    fun setIndicator(indicator: PageHost?, attachToRoot: Boolean) {
        removeView(this.indicator?.getView())
        this.indicator = indicator
        if (attachToRoot) {
            addView(indicator?.getView())
        }
    }

    fun setPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        changeCallback = callback
    }

    // re-layout the pager, then scroll back to the current page once the layout is done
    fun resize() {
        // The listener removes itself, so the scroll back to currentPage happens once, after the
        // next layout.
        viewPager.requestLayout()
        viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                getRecyclerView().scrollToPosition(currentPage)
            }
        })
    }

    /**
     * In infinite mode, from the last copy it jumps to page 1 and reposts with no delay, so the
     * next run scrolls smoothly onward from there; in finite mode it wraps to 0 and then waits a
     * full interval.
     */
    private val task = object : Runnable {
        override fun run() {
            if (isAutoLoop()) {
                if (infinite) {
                    if (currentPage == realCount - 1) {
                        // the last one item
                        viewPager.setCurrentItem(1, false) // instant scroll
                        post(this)
                    } else {
                        viewPager.setCurrentItem(currentPage + 1) // smooth scroll
                        postDelayed(this, autoLoopIntervalTime) // wait for a fixed time
                    }
                } else {
                    if (currentPage == realCount - 1) {
                        viewPager.setCurrentItem(0, false)
                        postDelayed(this, autoLoopIntervalTime)
                    } else {
                        viewPager.setCurrentItem(currentPage + 1)
                        postDelayed(this, autoLoopIntervalTime) // wait for fixed time
                    }
                }
            }
        }
    }

    fun startLoop() {
        // Removing the pending task first keeps only one task queued, so calling this repeatedly
        // does not speed up the loop.
        stopLoop()
        postDelayed(task, autoLoopIntervalTime)
    }

    fun stopLoop() {
        removeCallbacks(task)
    }

    /**
     * Reports that it can always scroll in either direction along its own orientation.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (orientation == HORIZONTAL) true else super.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return if (orientation == VERTICAL) true else super.canScrollVertically(direction)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A press pauses auto-advance; lifting, cancelling or touching outside restarts it with a
        // full interval. Events still pass to the children either way.
        if (isAutoLoop() && viewPager.isUserInputEnabled) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopLoop()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    startLoop()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Restarts the timer when the view returns to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAutoLoop()) {
            startLoop()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending task so it does not run while the view is detached.
        if (isAutoLoop()) {
            stopLoop()
        }
    }

    /**
     * Maps every wrapper position to a data position and reads showCount and realCount from the
     * enclosing view.
     */
    private inner class BannerAdapterWrapper<VH : RecyclerView.ViewHolder>(val adapter: RecyclerView.Adapter<VH>)
        : RecyclerView.Adapter<VH>() {

        override fun getItemViewType(position: Int): Int {
            return adapter.getItemViewType(getRealPosition(position))
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            adapter.onBindViewHolder(holder, getRealPosition(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = adapter.onCreateViewHolder(parent, viewType)

        override fun getItemCount(): Int {
            // A single item gets no edge copies: the count is 1 even though realCount is 3.
            return if (showCount > 1) realCount else showCount
        }
    }
}
