/*
 * Hands converted items to a list of slots called servers. deliver fills the first empty slot, or
 * parks the item in pending when none is free. When a slot frees itself it calls offer, which
 * sorts pending and dispatches its head, so the lowest prior plays next, and among equal priors
 * the earliest receiveTime. After each change the non-empty slots are counted, and the listener
 * runs only when that count changes. Going inactive clears pending and resets every slot.
 */
package com.netease.cloudmusic.im.queue

import com.netease.cloudmusic.im.AbsMessage
import java.util.Collections

abstract class PriorityMessageQueue<IN : AbsMessage, OUT : Priorable, SERVER : QueueSlot<OUT>> constructor(vararg types: Int) :
    BaseMessageQueue<IN, OUT>(*types) {

    protected val pending: MutableList<OUT> = ArrayList<OUT>()

    // Lower prior first; ties go to the earlier receive time.
    protected val comparator: Comparator<OUT> by lazy {
        Comparator<OUT> { o1, o2 ->
            when {
                // Subtraction gives the sign: prior 1 against 3 yields -2, so 1 sorts first.
                o1.prior != o2.prior -> o1.prior - o2.prior
                o1.receiveTime == o2.receiveTime -> 0
                o1.receiveTime - o2.receiveTime < 0 -> -1
                else -> 1
            }
        }
    }

    private var listener: ((Boolean, Int) -> Unit)? = null

    private var activeCount: Int = 0

    private fun notifyActiveCount() {
        if (listener == null) return
        val count = servers.map {
            if (it.isEmpty()) 0 else 1
        }.sum()

        if (count != activeCount) {
            listener?.invoke(count > 0, count)
            activeCount = count
        }
    }

    override fun setActive(active: Boolean) {
        super.setActive(active)
        if (!active) {
            resetAll()
        }
    }

    protected val servers: ArrayList<SERVER> = ArrayList<SERVER>()


    override fun offer(msg: OUT) {
        drainOne()
        notifyActiveCount()
    }

    override fun deliver(meta: OUT) {
        if (!dispatch(meta)) {
            // With no slots, offer only drains an empty pending list, so this item is not stored.
            if (servers.isEmpty()) {
                offer(meta)
            } else {
                pending.add(meta)
            }
        }
        notifyActiveCount()
    }

    open fun resetAll() {
        pending.clear()
        servers.forEach {
            it.reset()
        }
    }

    open fun drainOne() {

        if (pending.size > 0) {
            // Pending is sorted at drain time rather than on insert, and a single item skips the
            // sort.
            if (pending.size != 1) Collections.sort(pending, comparator)
            val meta = pending.removeAt(0)
            dispatch(meta)
        }
    }

    open fun dispatch(out: OUT): Boolean {
        servers.forEach {
            // Slots are tried in list order, so earlier slots fill first.
            if (it.isEmpty()) {
                it.fill(out)
                return true
            }
        }
        return false
    }
}
