/*
 * Schedules incoming gift metas onto a bounded list of display slots and parks them in a pending
 * list when no slot can take them. deliver gives each meta a rising level, then stacks it on an
 * accepting slot, or fills an empty or newly created slot up to the capacity. Slots call insert
 * when they free up or end a hold. insert records the returned meta in recent for later combos and
 * reruns dispatch over pending, sorted by metaOrder. waitingCount is recomputed lazily whenever
 * dirty is set, and updateActiveSlots reports slot occupancy to the subclass.
 */
package com.netease.play.gift.queue

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.BaseMessageQueue
import com.netease.play.gift.queue.core.GiftSlot
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

abstract class GiftQueue : BaseMessageQueue<AbsMessage, GiftMeta> {

    /**
     * When true, slots are scanned from the last index down to 0; otherwise from index 0 upward.
     */
    private val reverseOrder: Boolean

    private val maxSlots: Int

    private val pending = ArrayList<GiftMeta>()

    /**
     * Metas handed back through insert with queued false; takeMergeable consumes them and drops
     * any older than 30 seconds.
     */
    private val recent = ArrayList<GiftMeta>()

    protected val slots = ArrayList<GiftSlot<GiftMeta>>()

    private var dirty = false

    /**
     * Starts at -1, so the first updateActiveSlots call always fires onActiveSlotsChanged, even
     * with no active slot.
     */
    private var activeSlotCount = -1

    private val uniqueMetas = HashMap<String, GiftMeta>()

    /**
     * Counts distinct pending keys whose kind is not already showing in a slot. Example: pending
     * keys A, A, B with a slot showing A's kind gives 2 unique minus 1 hit = 1.
     */
    var waitingCount: Int = 0
    get() {
        if (dirty) {
            uniqueMetas.clear()
            pending.forEach {
                uniqueMetas[it.getKey()] = it
            }

            var hitCount = 0
            uniqueMetas.forEach { (_, value) ->
                var i = slots.size
                while (--i >= 0) {
                    if (slots[i].matchesCurrent(value)) {
                        hitCount ++
                        break
                    }
                }
            }

            field = uniqueMetas.size - hitCount

            dirty = false
            uniqueMetas.clear()
        }

        return field
    }
        private set

    private val sequence = AtomicInteger()

    /**
     * Lower priority first, then lower level; deliver numbers levels in arrival order, so equal
     * priorities run earliest first.
     */
    private val metaOrder: Comparator<GiftMeta> = Comparator { o1, o2 ->
        if (o1.priority != o2.priority) {
            o1.priority - o2.priority
        } else if (o1.level == o2.level) {
            0
        } else {
            if (o1.level - o2.level < 0) -1 else 1
        }
    }

    /**
     * Single-type form that forwards to the vararg constructor.
     */
    constructor(type: Int, reverseOrder: Boolean, capacity: Int): this(reverseOrder, capacity, type)

    constructor(reverseOrder: Boolean, capacity: Int, vararg types: Int): super(*types) {
        this.reverseOrder = reverseOrder
        maxSlots = capacity
    }

    abstract fun onActiveSlotsChanged(active: Boolean, activeCount: Int)

    /**
     * Removes each recent meta of item's kind and folds the previously found one into it with
     * mergeFrom, so the last match carries the combined count. Returns null when nothing matched
     * or the combined count is not positive.
     */
    private fun takeMergeable(item: GiftMeta): GiftMeta? {
        var combo: GiftMeta? = null
        val now = System.currentTimeMillis()
        val iterator = recent.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // createdTime is set only by spawn, so a meta still at 0 is dropped here as expired.
            if (now - next.createdTime > 30 * 1000) {
                iterator.remove()
                continue
            }

            if (next.isSameKind(item)) {
                if (combo != null) {
                    next.mergeFrom(combo)
                }
                combo = next
                iterator.remove()
            }
        }

        if (combo == null || combo.count > 0) return combo

        return null
    }

    /**
     * With a recent match, the slot first shows that meta with merged false, so its count appears
     * at once, then stacks item on top to continue the count. Otherwise item is shown with merged
     * true, and only if its count is positive.
     */
    private fun fillSlot(item: GiftMeta, which: GiftSlot<GiftMeta>, tag: String, queued: Boolean) {
        val mergeable = takeMergeable(item)
        if (mergeable != null) {
            which.display(mergeable, false, false)
            which.stack(item, queued)
        } else {
            if (item.count > 0) {
                which.display(item, true, queued)
            }
        }
    }

    override fun deliver(meta: GiftMeta) {
        // The level decides in mergeFrom whose packable wins and orders equal priorities in
        // metaOrder.
        meta.level = sequence.incrementAndGet()

        val total = slots.size
        val last = total - 1
        var canMatched = false

        // Once a slot shows the same kind but refuses meta, canMatched stays true, and meta skips
        // the empty and new slots and goes to pending until that slot frees.
        for (i in last downTo 0) {
            val slot = if (reverseOrder) i else last - i
            val gift = slots[slot]
            if (gift.accepts(meta)) {
                gift.stack(meta, false)
                return
            } else if (canMatched || gift.matchesCurrent(meta)) {
                canMatched = true
            }
        }

        if (!canMatched) {
            for (i in last downTo 0) {
                val slot = if (reverseOrder) i else last - i
                val gift = slots[slot]
                if (gift.isEmpty) {
                    fillSlot(meta, gift, "Empty", false)
                    updateActiveSlots()
                    return
                }
            }

            if (slots.size < maxSlots) {
                createSlot()?.let {
                    fillSlot(meta, it, "New", false)
                    updateActiveSlots()
                }

                return
            }
        }

        // Only metas of a kind not on screen change waitingCount, so only they mark it for
        // recomputation.
        if (!canMatched) {
            dirty = true
        }

        pending.add(meta)
    }

    /**
     * Slots call this; a non-null item that is not a queued refresh is kept in recent before
     * pending is redispatched with giftId as the preferred gift.
     */
    open fun insert(item: GiftMeta?, giftId: Long, queued: Boolean) {
        if (item != null && !queued) recent.add(item)
        dispatch(item, giftId, queued)
        updateActiveSlots()
    }

    fun clear() {
        // Pending gifts are dropped first, so a slot's reset cannot refill it from them.
        pending.clear()
        // Resetting an occupied GiftSlotView inserts a spawned copy of its meta, and clearing
        // recent afterwards discards those copies.
        slots.forEach {
            it.reset()
        }
        waitingCount = 0
        dirty = false
        recent.clear()
        updateActiveSlots()
    }

    abstract fun createSlot(): GiftSlot<GiftMeta>?

    protected fun updateActiveSlots() {
        var active = false
        var currentCount = 0

        slots.forEachIndexed { index, gift ->
            if (!gift.isEmpty) {
                active = true
                currentCount = currentCount.coerceAtLeast(index + 1)
            }
        }

        if (activeSlotCount != currentCount) {
            activeSlotCount = currentCount
            onActiveSlotsChanged(active, activeSlotCount)
        }
    }

    /**
     * For each pending meta, the first slot that accepts it, or that runs a combo of its kind for
     * a non-forever meta, gets it stacked. A same-kind slot that refuses it leaves it pending;
     * otherwise it fills the first empty slot. A positive expectedSlot limits combo joining to
     * that gift id until some meta is stacked.
     */
    protected fun dispatch(origin: GiftMeta?, expectedSlot: Long, queued: Boolean) {
        val size = pending.size
        dirty = true
        // Reading waitingCount right after setting dirty forces a recount; combos are allowed only
        // when more than 6 distinct gifts wait.
        val allowCombo = waitingCount > 6

        var target: Long = expectedSlot
        if (pending.size > 0) {
            Collections.sort(pending, metaOrder)

            val iterator = pending.iterator()
iterator@   while (iterator.hasNext()) {
                val next = iterator.next()
                for (gift in slots) {
                    var merging = gift.isMerging(next) && !next.isForever()
                    // while a gift id is requested, only that gift may join a running combo
                    if (target > 0 && next.getGiftId() != target) {
                        merging = false
                    }
                    // A matching slot that refuses the meta ends its search and also skips the
                    // empty-slot pass, so no second slot opens for a kind already on screen.
                    if (!gift.accepts(next) && !merging) {
                        if (gift.matchesCurrent(next)) {
                            continue@iterator
                        }
                        continue
                    }
                    target = -1
                    gift.stack(next, allowCombo && !queued)
                    iterator.remove()
                    continue@iterator
                }

                for (gift in slots) {
                    if (gift.isEmpty) {
                        fillSlot(next, gift, "Schedule", allowCombo)
                        iterator.remove()
                        break
                    }
                }
            }
        }

        if (pending.size != size) {
            dirty = true
        }
    }

    companion object

}
