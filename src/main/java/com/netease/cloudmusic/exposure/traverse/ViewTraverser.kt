/*
 * Builds a tree of ExposureNode objects from an Android view hierarchy and walks that tree
 * afterwards. buildTree runs visitViewLite, and buildTreeWithWarning runs visitView, which can
 * also attach popup and window views under the first exposable node that continues the descent.
 * Both visitors ask the DropListener for each view's exposure rect and whether to descend, record
 * view-to-node pairs in a per-build WeakHashMap, and return the tree as an ExposureSnapshot. The
 * traverser is a singleton object whose warningShown flag and traverseListener are shared by every
 * build, and buildTreeWithWarning resets warningShown at its start. walk later visits a finished
 * tree through an ItemEventListener.
 */
package com.netease.cloudmusic.exposure.traverse

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.report.tag.ViewTags
import com.netease.cloudmusic.report.tag.DataEntity
import com.netease.cloudmusic.report.data.ExposureReporter
import com.netease.cloudmusic.datareport.inner.DataReportInner
import com.netease.cloudmusic.report.policy.ReportPolicy
import com.netease.cloudmusic.report.event.exposure.ExposureEvent
import com.netease.cloudmusic.report.event.exposure.ExposureEventDispatcher
import com.netease.cloudmusic.report.util.ViewVisibilityChecker
import com.netease.cloudmusic.report.tree.node.ExposureNode
import com.netease.cloudmusic.report.tree.node.ExposureSnapshot
import com.netease.cloudmusic.report.tree.window.WindowViewRegistry
import com.netease.cloudmusic.report.tree.context.ContextResolver
import com.netease.cloudmusic.report.tree.context.DialogActivityHelper
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.collections.emptyMap

/**
 * 节点遍历器
 */
object ViewTraverser {

    /**
     * Notified through onItemBind for each view that visitView enters, before the visibility
     * check; visitViewLite never calls it.
     */
    private var traverseListener: ViewBinder? = null

    /**
     * Set once window and popup views have been attached during a buildTreeWithWarning run, so the
     * extra window views are added at most once per run.
     */
    private var warningShown = false

    /**
     * Collects the live window views registered for the activity that owns this view's root, in
     * registry order, dropping cleared weak references.
     */
    private fun getWindowViews(view: View): List<View> {
        // A Dialog context is mapped to its activity through DialogActivityHelper; any other
        // context passes null to the registry.
        val activity = ContextResolver.getInstance().resolve(view.rootView).let { context ->
            if (context is Activity) {
                context
            } else if (context is Dialog) {
                DialogActivityHelper.getActivity(context)
            } else {
                null
            }
        }
        val windowViews = WindowViewRegistry.getViews(activity)
        val views = mutableListOf<View>()
        for (weakRef in windowViews) {
            weakRef.get()?.let {
                views.add(it)
            }
        }
        return views
    }

    /**
     * Full visitor used by buildTreeWithWarning: it notifies traverseListener, can insert window
     * and popup views, and prepends nodes while visiting children from last to first.
     */
    private fun visitView(
        view: View,
        parentNode: ExposureNode,
        windowViews: List<View>?,
        level: Int,
        viewNodeCache: WeakHashMap<View, ExposureNode>,
        dropListener: DropListener, entity: DataEntity?, fromAlert: Boolean
    ) {
        traverseListener?.onItemBind(view)
        // 判断节点可见
        val exposureRect = Rect()
        // onItemDrop fills exposureRect; its Boolean return decides whether children are visited,
        // and fromAlert tells the listener the view came from a window, logic or alert list.
        val drop = dropListener.onItemDrop(view, level, exposureRect, entity, fromAlert)
        var newNode: ExposureNode? = null
        // 曝光区域为空，则view不可见，过滤节点
        if (exposureRect.left == 0 && exposureRect.right == 0 && exposureRect.top == 0 && exposureRect.bottom == 0) {
            // An all-zero rect ends the visit before onItemDismiss, so no dismiss callback is made
            // for this view and none of its children are visited.
            return
        }
        // pageId wins; elementId is used only when pageId is null, and setup is told
        // which one was taken. A view with neither key gets no node, and its children attach to
        // parentNode instead.
        val key = entity?.pageId ?: entity?.elementId
        if (key != null) {
            newNode = ExposureNode(view, true, exposureRect)
            newNode.setup(key, entity?.pageId == null, entity)
            // 添加外部的参数
            val params = entity?.dataProviderRef?.get()?.getReportParams()
            if (params != null) {
                entity?.customParams?.putAll(params)
            }

            newNode.setParams(entity?.innerParams)
            // 检测是否有虚拟父节点
            val ep = newNode.getExtra("view_virtual_parent_node") as? ExposureNode
            if (ep != null) {
                // 存在虚拟父节点，拷贝虚拟父节点，已经存在虚拟父节点就合并，不存在父节点就添加
                val fakeNode = ep.copy()
                fakeNode.setParent(parentNode)
                // contains and indexOf use equals, so a copy equal to an earlier sibling merges
                // into that sibling and no duplicate is added; the new node then nests under the
                // existing one.
                if (parentNode.getChildren().contains(fakeNode)) {
                    val realeNode =
                        parentNode.getChildren()[parentNode.getChildren().indexOf(fakeNode)]
                    realeNode.mergeParams(fakeNode.getParams() ?: emptyMap())
                    newNode.setParent(realeNode)
                    // 添加到首位
                    realeNode.getChildren().add(0, newNode)
                    // Only the merged case reports the copy right away; a newly added copy stays
                    // in the tree as a normal node.
                    ExposureReporter.report(fakeNode)
                } else {
                    // 添加到首位
                    parentNode.getChildren().add(0, fakeNode)
                    fakeNode.getChildren().add(0, newNode)
                    newNode.setParent(fakeNode)
                }
            } else {
                newNode.setParent(parentNode)
                // 添加到首位
                parentNode.getChildren().add(0, newNode)
            }

            // Checked before the put below: if an equal node is already cached in this build, an
            // ExposureEvent is dispatched for the new node.
            if (viewNodeCache.containsValue(newNode)) {
                ExposureEventDispatcher.dispatch(
                    ExposureEvent(newNode)
                )
            }
            viewNodeCache[view] = newNode
        }
        // Children are visited only when onItemDrop returned true; in that case the code handles
        // view as a ViewGroup.
        if (drop) {
            // 插入警告节点
            if (!warningShown && newNode != null && newNode.isExposable() && entity?.innerParams?.get(
                    "view_alert_flag"
                ) != true
            ) {
                // Setting the flag before recursing stops the nested visits from inserting window
                // views again.
                warningShown = true
                val windows = getWindowViews(view)
                // Registry windows go first and must pass ViewVisibilityChecker; the windowViews
                // argument below is visited without that check.
                for (i in windows.size - 1 downTo 0) {
                    val child = windows[i]
                    if (ViewVisibilityChecker.isVisible(child)) {
                        val childEntity = child.getTag(ViewTags.DATA_TAG) as? DataEntity
                        visitView(
                            child,
                            newNode,
                            windowViews,
                            level + 1,
                            viewNodeCache,
                            dropListener,
                            childEntity,
                            true
                        )
                    }
                }
                // Every entry is visited with fromAlert true under newNode, at one level deeper
                // than the current view.
                if (windowViews != null) {
                    for (j in windowViews.size - 1 downTo 0) {
                        val child = windowViews[j]
                        val childEntity = child.getTag(ViewTags.DATA_TAG) as? DataEntity
                        visitView(
                            child,
                            newNode,
                            windowViews,
                            level + 1,
                            viewNodeCache,
                            dropListener,
                            childEntity,
                            true
                        )
                    }
                }
            }
            // logic children
            val size =
                (entity?.innerParams?.get("logic_children") as? List<WeakReference<View>>)?.size
                    ?: 0
            // Backward iteration combined with inserting at index 0 leaves siblings in list order;
            // for logic children a, b, c the visits go c, b, a and the final children are [a, b,
            // c].
            for (i in size - 1 downTo 0) {
                // The list is read again on each pass; a cleared reference or an invisible view is
                // skipped.
                val logicChild =
                    (entity?.innerParams?.get("logic_children") as? List<WeakReference<View>>)?.get(
                        i
                    )
                if (logicChild != null) {
                    val child = logicChild.get()
                    if (child != null && ViewVisibilityChecker.isVisible(child)) {
                        val childEntity = child.getTag(ViewTags.DATA_TAG) as? DataEntity
                        visitView(
                            child,
                            newNode ?: parentNode, windowViews, level + 1, viewNodeCache,
                            dropListener, childEntity, true
                        )
                    }
                }
            }
            // 从后向前遍历子View
            val viewGroup = view as ViewGroup
            val count = viewGroup.childCount
            // Children are visited after logic children, so with index-0 inserts the layout
            // children end up ahead of them: views v0, v1 and logic child L give [v0, v1, L].
            for (i in count - 1 downTo 0) {
                val child = viewGroup.getChildAt(i)
                val childEntity = child.getTag(ViewTags.DATA_TAG) as? DataEntity
                // A child with a live logic_parent is skipped here and reached only through that
                // parent's logic_children list.
                val logicParent =
                    (childEntity?.innerParams?.get("logic_parent") as? WeakReference<*>)?.get() as? View
                // Children flagged view_alert_flag are left out of normal traversal;
                // visitAlertViews attaches them under the warning parent node instead.
                if (logicParent == null && childEntity?.innerParams?.get("view_alert_flag") != true) {
                    visitView(
                        child, newNode ?: parentNode, windowViews, level + 1, viewNodeCache,
                        dropListener, childEntity, false
                    )
                }
            }
        }
        // 移除节点
        dropListener.onItemDismiss(view, level)
    }

    /**
     * 轻量级节点树构建
     *
     * @param view 节点
     * @param level 树层次
     * @param viewNodeCache 存储构建完成的节点
     * @param dropListener 节点过滤
     */
    private fun visitViewLite(
        view: View,
        parentNode: ExposureNode,
        level: Int,
        viewNodeCache: WeakHashMap<View, ExposureNode>,
        dropListener: DropListener, entity: DataEntity?, fromAlert: Boolean
    ) {
        // 判断节点可见
        val exposureRect = Rect()
        // Lighter visitor used by buildTree: no traverseListener call and no window or alert
        // insertion, and nodes are appended instead of prepended.
        val drop = dropListener.onItemDrop(view, level, exposureRect, entity, fromAlert)
        var newNode: ExposureNode? = null
        // 曝光区域为空，则view不可见，过滤节点
        if (exposureRect.left == 0 && exposureRect.right == 0 && exposureRect.top == 0 && exposureRect.bottom == 0) {
            // As in visitView, an empty rect returns before onItemDismiss and skips the whole
            // subtree.
            return
        }
        val key = entity?.pageId ?: entity?.elementId
        if (key != null) {
            newNode = ExposureNode(view, true, exposureRect)
            newNode!!.setup(key, entity?.pageId == null, entity)
            // 添加外部的参数
            val params = entity?.dataProviderRef?.get()?.getReportParams()
            if (params != null) {
                entity?.customParams?.putAll(params)
            }

            newNode!!.setParams(entity?.innerParams)
            // 检测是否有虚拟父节点
            val ep = newNode!!.getExtra("view_virtual_parent_node") as? ExposureNode
            if (ep != null) {
                // 存在虚拟父节点，拷贝虚拟父节点，已经存在虚拟父节点就合并，不存在父节点就添加
                val fakeNode = ep.copy()
                fakeNode.setParent(parentNode)
                if (parentNode.getChildren().contains(fakeNode)) {
                    val realeNode =
                        parentNode.getChildren()[parentNode.getChildren().indexOf(fakeNode)]
                    realeNode.mergeParams(fakeNode.getParams() ?: emptyMap())
                    newNode!!.setParent(realeNode)
                    // Appending here and visiting children in forward order gives the same sibling
                    // order that visitView gets by prepending while iterating backwards.
                    realeNode.getChildren().add(newNode!!)
                    ExposureReporter.report(fakeNode)
                } else {
                    parentNode.getChildren().add(fakeNode)
                    fakeNode.getChildren().add(newNode!!)
                    newNode!!.setParent(fakeNode)
                }
            } else {
                newNode!!.setParent(parentNode)
                parentNode.getChildren().add(newNode!!)
            }

            // Same duplicate check as in visitView: an equal node already in the cache causes an
            // ExposureEvent to be dispatched.
            if (viewNodeCache.containsValue(newNode)) {
                ExposureEventDispatcher.dispatch(
                    ExposureEvent(newNode)
                )
            }
            viewNodeCache[view] = newNode!!
        }
        // Layout children are visited before logic children, so for views v0, v1 and logic child L
        // the list becomes [v0, v1, L], matching visitView.
        if (drop) {
            // 遍历子View
            val viewGroup = view as ViewGroup
            val count = viewGroup.childCount
            if (count > 0) {
                // The same logic_parent and view_alert_flag filter as in visitView applies, and
                // these children get fromAlert false.
                for (i in 0 until count) {
                    val child = viewGroup.getChildAt(i)
                    val childEntity = child.getTag(ViewTags.DATA_TAG) as? DataEntity
                    val logicParent =
                        (childEntity?.innerParams?.get("logic_parent") as? WeakReference<*>)?.get() as? View
                    if (logicParent == null && childEntity?.innerParams?.get("view_alert_flag") != true) {
                        visitViewLite(
                            child, newNode ?: parentNode, level + 1, viewNodeCache,
                            dropListener, childEntity, false
                        )
                    }
                }
            }
            // logic children
            val size =
                (entity?.innerParams?.get("logic_children") as? List<WeakReference<View>>)?.size
                    ?: 0
            if (size > 0) {
                // Logic children are visited with fromAlert true, and only when the reference is
                // still live and the view passes ViewVisibilityChecker.
                for (i in 0 until size) {
                    val logicChild =
                        (entity?.innerParams?.get("logic_children") as? List<WeakReference<View>>)?.get(
                            i
                        )
                    if (logicChild != null) {
                        val child = logicChild.get()
                        if (child != null && ViewVisibilityChecker.isVisible(child)) {
                            val childEntity = child.getTag(ViewTags.DATA_TAG) as? DataEntity
                            visitViewLite(
                                child,
                                newNode ?: parentNode, level + 1, viewNodeCache,
                                dropListener, childEntity, true
                            )
                        }
                    }
                }
            }
        }
        // 移除节点
        dropListener.onItemDismiss(view, level)
    }

    /**
     * Attaches only registry window views whose entity has view_alert_flag set to true, each at
     * level 1 under windowNode, with no visibility check.
     */
    private fun visitAlertViews(
        view: View,
        windowNode: ExposureNode,
        windowViews: List<View>?,
        viewNodeCache: WeakHashMap<View, ExposureNode>,
        dropListener: DropListener
    ) {
        // Same activity lookup as getWindowViews, but the weak references are read here in forward
        // order.
        val activity = ContextResolver.getInstance().resolve(view.rootView).let { context ->
            if (context is Activity) {
                context
            } else if (context is Dialog) {
                DialogActivityHelper.getActivity(context)
            } else {
                null
            }
        }
        val windows = WindowViewRegistry.getViews(activity)
        for (windowView in windows) {
            val v = windowView.get()
            if (v != null) {
                val alertEntity = v.getTag(ViewTags.DATA_TAG) as? DataEntity
                if (alertEntity?.innerParams?.get("view_alert_flag") != true) continue
                visitView(
                    v,
                    windowNode,
                    windowViews,
                    1,
                    viewNodeCache,
                    dropListener,
                    alertEntity,
                    true
                )
            }
        }
    }

    /**
     * Visits each supplied window view at level 1 under windowNode with fromAlert true; a null
     * list adds nothing.
     */
    private fun visitViews(
        windowViews: List<View>?,
        windowNode: ExposureNode,
        viewNodeCache: WeakHashMap<View, ExposureNode>,
        dropListener: DropListener
    ) {
        if (windowViews != null) {
            for (windowView in windowViews) {
                val windowEntity = windowView.getTag(ViewTags.DATA_TAG) as? DataEntity
                visitView(
                    windowView,
                    windowNode,
                    windowViews,
                    1,
                    viewNodeCache,
                    dropListener,
                    windowEntity,
                    true
                )
            }
        }
    }

    /**
     * Recursive walk: a node with a view, or a virtual node, is offered to the listener, and its
     * children are walked only if onItemLongPress returns true.
     */
    private fun walkNode(viewNode: ExposureNode, forward: Boolean, level: Int, visiter: ItemEventListener) {
        val view = viewNode.getView()
        // A node that has lost its view and is not virtual gets no callbacks, but its children are
        // still walked at level + 1.
        if (view != null || viewNode.isVirtual()) {
            if (visiter.onItemLongPress(viewNode, level)) {
                if (forward) {
                    for (child in viewNode.getChildren()) {
                        walkNode(child, forward, level + 1, visiter)
                    }
                } else {
                    for (i in viewNode.getChildren().size - 1 downTo 0) {
                        walkNode(viewNode.getChildren()[i], forward, level + 1, visiter)
                    }
                }
            }
            // onItemSelected runs after any children, so the callbacks are post-order: for a root
            // with children A and B going forward, the order is A, B, root.
            visiter.onItemSelected(viewNode, level)
        } else {
            // 遍历孩子节点
            if (forward) {
                for (child in viewNode.getChildren()) {
                    walkNode(child, forward, level + 1, visiter)
                }
            } else {
                for (i in viewNode.getChildren().size - 1 downTo 0) {
                    walkNode(viewNode.getChildren()[i], forward, level + 1, visiter)
                }
            }
        }
    }

    /**
     * @param view Window的根节点
     * @param callback 节点回调
     * @return 子树节点
     */
    fun buildTree(view: View, callback: DropListener): ExposureSnapshot {
        val data = view.getTag(ViewTags.DATA_TAG) as? DataEntity
        // The root node holds no view; the returned snapshot starts at it, and the whole tree
        // hangs below it.
        val virtualNode = ExposureReporter.createNode(null, false, false)
        val viewNodeCache = WeakHashMap<View, ExposureNode>()
        // The root visit gets fromAlert true only when its entity carries a logic_parent entry,
        // whether or not that reference is still live.
        visitViewLite(
            view, virtualNode, 1, viewNodeCache,
            callback, data, data?.innerParams?.get("logic_parent")
            != null
        )
        return ExposureSnapshot(virtualNode, viewNodeCache)
    }

    /**
     * @param view Window的根节点
     * @param callback 节点回调
     * @return 子树节点
     */
    fun buildTreeWithWarning(view: View, windowViews: List<View>?, callback: DropListener): ExposureSnapshot? {
        // Reset so each run can insert window views once, whatever earlier runs did.
        warningShown = false
        val virtualNode = ExposureReporter.createNode(null, false, false)
        val viewNodeCache = WeakHashMap<View, ExposureNode>()
        val data = view.getTag(ViewTags.DATA_TAG) as? DataEntity
        visitView(
            view, virtualNode, windowViews, 1, viewNodeCache,
            callback, data, false
        )
        // If no exposable node inserted the window views, they are collected under a synthetic
        // parent; when reporting is disabled the method returns null.
        if (!warningShown) {
            if (DataReportInner.getInstance().isEnabled()) {
                // 没有插入警告节点时，添加警告父节点并遍历弹窗和Window节点
                val parentNode = ExposureReporter.createNode(null, true, true)
                val parentDataEntity = DataEntity()
                parentDataEntity.elementId = "waring_float_parent_oid"
                // REPORT_POLICY_NONE is set on this grouping node; the alert and window views are
                // attached beneath it.
                parentDataEntity.innerParams["view_report_policy"] = ReportPolicy.REPORT_POLICY_NONE
                parentNode.setup("waring_float_parent_oid", true, parentDataEntity)
                parentNode.setParams(parentDataEntity.innerParams)
                parentNode.setParent(virtualNode)
                // Appended, not prepended, so it follows any nodes visitView already placed under
                // the root.
                virtualNode.getChildren().add(parentNode)
                warningShown = true
                // Alert views are attached before the supplied window views, and both are placed
                // under the synthetic parent.
                visitAlertViews(
                    view,
                    parentNode,
                    windowViews,
                    viewNodeCache,
                    callback
                )
                visitViews(
                    windowViews,
                    parentNode,
                    viewNodeCache,
                    callback
                )
            } else {
                return null
            }
        }
        return ExposureSnapshot(virtualNode, viewNodeCache)
    }

    /**
     * Replaces the single shared listener for all later visitView runs; null turns notification
     * off.
     */
    fun setTraverseListener(listener: ViewBinder?) {
        this.traverseListener = listener
    }

    /**
     * 遍历节点
     */
    fun walk(entry: ExposureNode, forward: Boolean, callback: ItemEventListener) {
        // Traversal starts at level 1, the same level the builders give the root view.
        walkNode(entry, forward, 1, callback)
    }


}
