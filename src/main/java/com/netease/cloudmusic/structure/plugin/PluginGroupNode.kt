/*
 * Fans a node's show and hide out to a list of child plugs. Each state change is forwarded to
 * every child before the base listener runs. Children added or removed while the node is attached
 * are shown or hidden at once with the last meta seen. The dispatching flag marks the forwarding
 * loop, so changing the list from inside a child callback throws in debuggable builds and is only
 * reported otherwise.
 */
package com.netease.cloudmusic.structure.plugin

import androidx.annotation.CallSuper
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.CrashUtils
import java.util.ConcurrentModificationException

abstract class PluginGroupNode<META, CHILD : Plug<META>> : PluginNodeBase<META>() {

    private val children = mutableListOf<CHILD>()
    private var attachedMeta: META? = null
    private var dispatching = false

    @CallSuper
    override fun dispatchState(attached: Boolean, meta: META?) {
        // Stored so that a child added later while attached receives the same meta.
        attachedMeta = meta
        dispatching = true
        children.forEach {
            notifyChild(it, attached, meta)
        }
        dispatching = false
        // The listener runs only after every child has been notified.
        super.dispatchState(attached, meta)
    }

    @CallSuper
    protected fun notifyChild(child: CHILD, attached: Boolean, meta: META?) {
        if (attached) {
            child.show(meta)
        } else {
            child.hide(meta)
        }
    }

    fun addChild(child: CHILD) {
        // Adding a child that is already present does nothing.
        if (children.contains(child)) return
        if (dispatching) {
            if (AppUtils.isDebuggable()) {
                throw ConcurrentModificationException("addChild when state change")
            } else {
                CrashUtils.report(ConcurrentModificationException("addChild when state change"))
            }
        }
        children.add(child)
        // A late child catches up: if this node is already shown, the child is shown with the
        // stored meta.
        if (isAttached) notifyChild(child, true, attachedMeta)
    }

    fun removeChild(child: CHILD) {
        if (!children.contains(child)) return
        if (dispatching) {
            if (AppUtils.isDebuggable()) {
                throw ConcurrentModificationException("removeChild when state change")
            } else {
                CrashUtils.report(ConcurrentModificationException("removeChild when state change"))
            }
        }
        children.remove(child)
        // A removed child is hidden if the node is attached, so it does not stay shown after
        // leaving the group.
        if (isAttached) notifyChild(child, false, attachedMeta)
    }
}
