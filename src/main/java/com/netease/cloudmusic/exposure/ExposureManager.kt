/*
 * Tracks which exposure nodes are visible on the current page and tells registered listeners when
 * nodes gain or lose exposure. Each updatePage call first marks nodes hidden when a page node
 * covers earlier siblings fully or below a minimum visible rate. It then diffs the new page tree
 * against the previous one through a map of two flags per node, sending dis-exposure for nodes
 * only in the old tree and exposure for nodes only in the new one. Finally it swaps in the new
 * page and view map and hands the old ones to a background task.
 */
package com.netease.cloudmusic.exposure

import android.graphics.Rect
import android.view.View
import com.netease.cloudmusic.report.data.ExposureReporter
import com.netease.cloudmusic.statistic.thread.BackgroundExecutor
import com.netease.cloudmusic.statistic.monitor.sequence.SequenceCounter
import com.netease.cloudmusic.statistic.monitor.event.DuplicateIndexEvent
import com.netease.cloudmusic.report.event.exposure.ExposureEventDispatcher
import com.netease.cloudmusic.report.exposure.ExposureLogger
import com.netease.cloudmusic.statistic.util.ObserverList
import com.netease.cloudmusic.report.tree.node.ExposureNode
import com.netease.cloudmusic.report.tree.node.ExposureSnapshot
import com.netease.cloudmusic.exposure.traverse.ItemEventListener
import com.netease.cloudmusic.exposure.traverse.ViewTraverser
import java.util.WeakHashMap

object ExposureManager {
    private val listeners = ObserverList<ExposureListener>()
    /**
     * Shared scratch rect, overwritten on every markIntersecting call; its value is only read
     * before that call recurses.
     */
    private val tempRect = Rect()
    /**
     * Previous page root that diffExposure compares against; it is replaced only after the diff
     * has run.
     */
    private var currentPage: ExposureNode? = null

    /**
     * key: [ExposureNode.view]
     * value: [ExposureNode]
     * 根据 view 获取所属的 [ExposureNode]
     */
    var viewNodeMap = WeakHashMap<View, ExposureNode>()
        private set
    /**
     * One holder reused by every diff; its value is reloaded from SequenceCounter before each
     * new-page walk.
     */
    private val sequence = ExposureSequence()

    private fun notifyDisExposure(node: ExposureNode) {
        if (node.isPage) {
            onPageDisExposure(node)
        } else {
            onElementDisExposure(node)
        }
    }

    /**
     * Only page nodes receive the sequence holder, so page listeners may advance it.
     */
    private fun notifyExposure(node: ExposureNode, sequence: ExposureSequence) {
        if (node.isPage) {
            onPageExposure(node, sequence)
        } else {
            onElementExposure(node)
        }
    }

    /**
     * Marks occlusion top-down: a page node hides earlier siblings of itself and of each ancestor
     * it overlaps, then children are scanned. The root is always scanned even when not exposable.
     */
    private fun scanExposure(node: ExposureNode) {
        if (node.parent != null && !node.isExposable) {
            // 不可曝光的非根节点无需继续遍历
            return
        }
        if (node.isPage) {
            var parent = node.parent
            var child = node
            // Climbs until the nearest page ancestor, checking earlier siblings at every level on
            // the way.
            while (parent != null && !parent.isPage) {
                // Walks earlier siblings nearest first; if the child is missing, indexOf gives -1
                // and the range -2 downTo 0 is empty.
                for (i in parent.children.indexOf(child) - 1 downTo 0) {
                    val c = parent.children[i]
                    if (c.isExposable) {
                        markIntersecting(node, c)
                    }
                }
                child = parent
                parent = parent.parent
            }
            // The enclosing page's earlier children are checked too, but the climb stops there.
            if (parent != null) {
                for (i in parent.children.indexOf(child) - 1 downTo 0) {
                    val c = parent.children[i]
                    if (c.isExposable) {
                        markIntersecting(node, c)
                    }
                }
            }
        }
        // Children hidden by earlier markIntersecting calls are skipped, so they never occlude
        // others.
        for (c in node.children) {
            if (c.isExposable) {
                scanExposure(c)
            }
        }
    }

    private fun markIntersecting(node: ExposureNode, another: ExposureNode) {
        // A group's own rect is never tested; only its leaves are, last child first.
        if (another.isGroup) {
            for (i in another.children.size - 1 downTo 0) {
                markIntersecting(node, another.children[i])
            }
            return
        }
        val rn = node.rect
        // intersect mutates the rect, so another.rect is copied rather than changed.
        tempRect.set(another.rect)
        if (!tempRect.intersect(rn)) {
            // 不相交的话已经超出了判断范围
            return
        }
        // The overlap equals the whole rect only when another lies entirely under node.
        if (tempRect == another.rect) {
            // another 完全被遮挡
            another.isExposable = false
            markParentHidden(another)
            return
        }
        val exposureRate = another.getExtra("view_exposure_min_rate")
        if (exposureRate is Float) {
            val area = another.rect.width() * another.rect.height()
            val intersectingArea = tempRect.width() * tempRect.height()
            // Visible fraction, e.g. a 100x100 rect with a 100x60 overlap gives (10000-6000)/10000
            // = 0.4, hidden when the min rate is 0.5.
            var rate = 1.0f * (area - intersectingArea) / area
            if (rate < exposureRate) {
                another.isExposable = false
                markParentHidden(another)
                return
            }
        }

        // Partly covered and visible enough, so its own children are tested against node.
        for (i in another.children.size - 1 downTo 0) {
            markIntersecting(node, another.children[i])
        }
    }

    /**
     * Checks only the direct parent: a group becomes non-exposable once none of its children is
     * exposable.
     */
    private fun markParentHidden(node: ExposureNode) {
        val parent = node.parent
        if (parent != null && parent.isGroup) {
            var found: ExposureNode? = null
            for (c in parent.children) {
                if (c.isExposable) {
                    found = c
                    break
                }
            }
            // group 下所有子节点都不可曝光时，group 本身也不可曝光
            if (found == null) {
                node.parent?.isExposable = false
            }
        }

    }
    /**
     * 对比新旧页面：
     * 旧页面中可曝光、新页面中不存在的节点分发反曝光事件，
     * 新页面中可曝光、旧页面中不存在的节点分发曝光事件
     */
    private fun diffExposure(newPage: ExposureNode?, oldPage: ExposureNode?) {
        // Per node flags: index 0 set when seen in the old page, index 1 when seen in the new
        // page; both start false.
        val tempMap = HashMap<ExposureNode, Array<Boolean?>>()
        newPage?.let {
            // LevelVisitor sets flag 1 for exposable nodes and stops descent below non-exposable
            // ones.
            traverse(newPage, true, 1, LevelVisitor(tempMap,1))
        }
        oldPage?.let {
            // Dis-exposure is sent during this walk, so all of it goes out before any exposure
            // event for the new page.
            ViewTraverser.walk(oldPage, forward = false, object : ItemEventListener {
                override fun onItemSelected(node: ExposureNode, level: Int) {
                    if (!node.isExposable) {
                        return
                    }
                    tempMap.getOrElse(node) {
                        arrayOfNulls<Boolean>(2).apply {
                            this[0] = false
                            this[1] = false;
                        }.also {
                            tempMap[node] = it
                        }
                    }[0] = true
                    // Seen in the old page but not flagged in the new one, so the node has left
                    // exposure.
                    if (tempMap[node]?.get(1) == false) {
                        notifyDisExposure(node)
                    }
                }

                override fun onItemLongPress(node: ExposureNode, level: Int): Boolean {
                    return node.isExposable
                }
            })
        }
        newPage?.let {
            // Listeners may change sequence.value during page exposure; the counter is loaded
            // first so changes can be detected.
            val current = SequenceCounter.current()
            sequence.value = current
            ViewTraverser.walk(newPage, forward = true, object : ItemEventListener {
                override fun onItemSelected(node: ExposureNode, level: Int) {
                }

                override fun onItemLongPress(node: ExposureNode, level: Int): Boolean {
                    tempMap[node]?.let {
                        // Exposure is sent only for nodes flagged in the new page and not in the
                        // old one; nodes present in both stay silent.
                        if (!it[0]!! && it[1]!!) {
                            notifyExposure(node, sequence)
                        }
                    }
                    return true
                }
            })
            // The counter is written back only when a listener changed the value.
            if (current != sequence.value) {
                SequenceCounter.update(sequence.value)
            }
        }
    }


    private fun onElementDisExposure(node: ExposureNode) {
        ExposureLogger.log("ExposureManager", "onElementDisExposure: $node")
        listeners.dispatch(ObserverList.Task<ExposureListener> {
            it.onElementDisExposure(node)
        })
    }

    private fun onElementExposure(node: ExposureNode) {
        ExposureLogger.log("ExposureManager", "onElementExposure: $node")
        listeners.dispatch(ObserverList.Task<ExposureListener> {
            it.onElementExposure(node)
        })
    }

    private fun onPageDisExposure(node: ExposureNode) {
        ExposureLogger.log("ExposureManager", "onPageDisExposure: $node")
        listeners.dispatch(ObserverList.Task<ExposureListener> {
            it.onPageDisExposure(node)
        })
    }

    private fun onPageExposure(node: ExposureNode, sequence: ExposureSequence) {
        ExposureLogger.log("ExposureManager", "onPageExposure: $node")
        listeners.dispatch(ObserverList.Task<ExposureListener> {
            it.onPageExposure(node, sequence)
        })
    }


    /**
     * 根据节点之间的遮挡关系标记 [ExposureNode] 的可曝光状态
     */
    private fun refreshExposure(node: ExposureNode?) {
        if (node != null) {
            scanExposure(node)
        }
    }

    private fun traverse(
        node: ExposureNode,
        requireView: Boolean,
        level: Int,
        listener: ItemEventListener
    ) {
        val view = node.view
        // Nodes with no view that are not groups are descended into without consulting the
        // listener, so they get no flags.
        if ((view == null && !node.isGroup) || listener.onItemLongPress(node, level)) {
            // 同一类型的子节点出现重复 index 时上报
            val indexMap = mutableMapOf<Any, Int>()
            for (child in node.children) {
                if (indexMap.containsKey(child.type)) {
                    if (indexMap[child.type] == child.index) {
                        ExposureEventDispatcher.dispatch(DuplicateIndexEvent(child))
                    }
                } else {
                    indexMap[child.type] = child.index
                }
                traverse(child, requireView, level + 1, listener)
            }
        }
        // Nodes with no view that are not groups never get onItemSelected.
        if (view != null || node.isGroup) {
            listener.onItemSelected(node, level)
        }
    }

    fun updatePage(snapshot: ExposureSnapshot?) {
        // Occlusion must be marked before the diff, because the diff reads isExposable.
        refreshExposure(snapshot?.page)
        diffExposure(snapshot?.page, currentPage)

        val last = currentPage
        // The old map is collected only when it is being replaced; a null snapshot keeps the
        // current map intact.
        val lastMayCollect = if (snapshot != null) viewNodeMap else null
        currentPage = snapshot?.page
        if (snapshot != null) {
            viewNodeMap = snapshot.viewNodeMap
        }

        // The old page and map are captured before the swap, so the background task never sees the
        // new ones.
        BackgroundExecutor.execute {
            lastMayCollect?.clear()
            ExposureReporter.syncNode(last)
            ExposureReporter.syncChildren(last)
        }
    }

    fun addListener(listener: ExposureListener) {
        listeners.add(listener)
    }

    /**
     * Flags exposable nodes at index visitType of their entry, creating the entry when absent, and
     * returns whether to descend.
     */
    class LevelVisitor(
        private val tempMap: HashMap<ExposureNode, Array<Boolean?>>,
        private val visitType: Int
    ) :
        ItemEventListener {
        override fun onItemSelected(node: ExposureNode, level: Int) {}

        override fun onItemLongPress(node: ExposureNode, level: Int): Boolean {
            if (!node.isExposable) {
                return false
            }

            tempMap.getOrElse(node) {
                arrayOfNulls<Boolean>(2).apply {
                    this[0] = false
                    this[1] = false;
                }.also {
                    tempMap[node] = it
                }
            }[visitType] = true
            return true
        }
    }

    /**
     * Mutable holder so page listeners can advance the sequence value that diffExposure writes
     * back.
     */
    class ExposureSequence {
        var value: Int = 0
    }
}
