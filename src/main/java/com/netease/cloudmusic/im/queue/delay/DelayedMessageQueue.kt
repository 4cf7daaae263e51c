/*
 * Holds delivered items and hands each one to the flusher once its delay has passed since its
 * timestamp. A single Handler callback on the main looper drives this, and pendingItem records the
 * item that callback is waiting for. deliver adds items and arms the callback when the pool was
 * empty. flush drops superseded items, dispatches due items in timestamp order, and re-arms the
 * callback for what remains. Deactivating the queue empties the pool and cancels the callback.
 */
package com.netease.cloudmusic.im.queue.delay

import android.os.Handler
import android.os.Looper

import androidx.annotation.CallSuper

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.BaseMessageQueue

import java.util.Collections
import java.util.Comparator

abstract class DelayedMessageQueue<MSG : AbsMessage, META : DelayedItem>(
        private val flusher: MessageFlusher, vararg types: Int) : BaseMessageQueue<MSG, META>(*types) {

    private val handler = Handler(Looper.getMainLooper())
    private val pool = ArrayList<META>()
    private var pendingItem: META? = null

    private val comparator = DelayedItemComparator

    private fun flush() {
        pendingItem = null
        if (pool.size <= 0) {
            return
        }
        val iterator = pool.iterator()
        while (iterator.hasNext()) {
            val top = iterator.next()
            var keepMe = true
            for (child in pool) {
                // This is an O(n²) pass: an item is removed if any other pooled item supersedes
                // it.
                if (top !== child && child.supersedes(top)) {
                    keepMe = false
                    break
                }
            }
            if (!keepMe) {
                iterator.remove()
            }
        }
        Collections.sort<META>(pool, comparator)
        val now = System.currentTimeMillis()
        var iterator2 = pool.iterator()
        while (iterator2.hasNext()) {
            val next = iterator2.next()
            // Items are sorted by timestamp, not by due time, so the loop stops at the first item
            // not yet due even if a later one is due.
            if (now - next.timestamp < next.delay) {
                break
            }
            next.dispatch(flusher)
            iterator2.remove()
        }
        if (pool.size > 0) {
            scheduleNext(now)
        }
    }

    private fun scheduleNext(now: Long) {
        val next = pool[0]
        pendingItem = next
        // For timestamp 1000, delay 500 and now 1200, the wait is 1000 + 500 - 1200 = 300 ms.
        handler.postDelayed(flushTask, next.timestamp + next.delay - now)
    }

    @CallSuper
    override fun setActive(active: Boolean) {
        super.setActive(active)
        if (!active) {
            pool.clear()
            pendingItem = null
            handler.removeCallbacks(flushTask)
        }
    }

    override fun deliver(meta: META) {
        val now = System.currentTimeMillis()
        // An incoming item superseded by the awaited item is not pooled. The callback is re-armed
        // for the current head of the pool.
        if (pendingItem != null && pendingItem!!.supersedes(meta)) {
            Collections.sort(pool, comparator)
            handler.removeCallbacks(flushTask)
            if (pool.size > 0) {
                scheduleNext(now)
            }
            return
        }
        pool.add(meta)
        // A non-empty pool already has a callback posted, so scheduling happens only for the first
        // item.
        if (pool.size == 1) {
            scheduleNext(now)
        }
    }

    override fun onMessageDropped(meta: META) {
        // Do nothing
    }

    private val flushTask = Runnable {
        flush()
    }

    private object DelayedItemComparator: Comparator<DelayedItem> {
        override fun compare(lhs: DelayedItem, rhs: DelayedItem): Int {
            return if (lhs.timestamp == rhs.timestamp) 0
            else if (lhs.timestamp - rhs.timestamp < 0) -1 else 1
        }
    }
}
