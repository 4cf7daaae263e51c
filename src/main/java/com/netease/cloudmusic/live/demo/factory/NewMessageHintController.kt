package com.netease.cloudmusic.live.demo.factory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.tracker.click.ClickTracker

/**
 * 新消息提醒器
 */
class NewMessageHintController(
    private val recyclerView: RecyclerView,
    private var adapter: NovaRecyclerView.NovaAdapter<*, *>,
    private val layoutManager: LinearLayoutManager,
    private val hint: TextView
) : RecyclerView.OnScrollListener() {

    private var hintShown = false
    private var unreadCount = 0
    /**
     * Starts true, so no hint appears until a scroll shows the user has left the bottom.
     */
    private var atBottom = true

    init {
        recyclerView.addOnScrollListener(this)
        hint.setOnClickListener {
            ClickTracker.trackClickStart(it)
            setHintShown(false)
            scrollToLatest()
            ClickTracker.trackClickEnd(it)
        }
    }

    /*
     * 判断最后一个item是否可见
     */
    private fun isLastItemVisible() =
        layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1

    private fun updateAtBottom() {
        val oldAtBottom = atBottom
        atBottom = isLastItemVisible()
        // The hint is hidden only when the list moves back to the bottom, not on every check.
        if (atBottom && !oldAtBottom) {
            setHintShown(false)
        }
    }

    /**
     * 滑动至最后一条消息
     */
    private fun scrollToLatest() {
        val position = adapter.itemCount - 1
        if (position >= 0) {
            // Jumps without animation; an empty adapter does nothing.
            layoutManager.scrollToPosition(position)
        }
    }

    private val hideAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            hint.visibility = View.GONE
        }
    }

    /**
     * The format argument is either the String "99+" or an Int.
     */
    @SuppressLint("StringFormatMatches")
    private fun setHintShown(shown: Boolean) {
        // When the state is unchanged, only the count text is refreshed. It is capped, so 120
        // shows as "99+".
        if (hintShown == shown) {
            hint.text = hint.resources.getString(
                ResIds.newMessageCount,
                if (unreadCount > 99) "99+" else unreadCount
            )
            return
        }

        hintShown = shown
        if (shown) {
            hint.visibility = View.VISIBLE
            hint.text = hint.resources.getString(ResIds.newMessageCount, unreadCount)
            // Clearing the listener stops a pending fade-out from setting the hint GONE after it
            // is shown again.
            hint.animate().alpha(1f).setDuration(300).setListener(null)
        } else {
            // Hiding the hint resets the unread count, so the next show counts from 1.
            unreadCount = 0
            hint.animate().alpha(0f).setDuration(300).setListener(hideAnimatorListener)
        }
    }

    fun onUnreadMessageAdded() {
        // Messages that arrive while the list is at the bottom are not counted.
        if (!atBottom) {
            unreadCount++
            setHintShown(true)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        updateAtBottom()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updateAtBottom()
    }
}
