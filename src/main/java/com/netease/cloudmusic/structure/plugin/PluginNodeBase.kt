/*
 * Gives a node a show/hide lifecycle. Show on a hidden node sets isAttached and runs the attach
 * hooks in a fixed order. Show on an attached node only reports the new meta and dispatches again.
 * An optional interceptor can cancel either transition. A PluginLifecycleOwner bound through
 * bindOwner follows the node's state and is dropped on hide unless retained is set.
 */
package com.netease.cloudmusic.structure.plugin

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.utils.AppUtils

/**
 *
 * Desc : 通过node范围内的架构设计 达到局部组件单位生命周期管理，无须感知其他组件存在。
 *
 */
abstract class PluginNodeBase<META> : Plug<META> {

    var isAttached = false
    /**
     * 是否保留状态，即@{PluginLifecycleOwner#stopOnly}，默认false
     */
    private var retained: Boolean = false
    protected var lifecycleOwner: PluginLifecycleOwner? = null
    var interceptor: Predicate<META>? = null
        private set
    var listener: TransitionCallback? = null

    override fun show(meta: META?) {
        // The interceptor receives true for show and false for hide; returning true cancels the
        // whole call.
        if (interceptor?.test(true, meta) == true) return
        if (isAttached) {
            meta?.let {
                // On a repeat show, meta is reported with isAttaching false and no attach hooks
                // run.
                onMetaChanged(it, false)
            }
            dispatchState(true, meta)
            return
        }
        isAttached = true
        onAttaching()
        onActiveChanged(true)
        onAttachedFlagChanged(true)
        meta?.let {
            onMetaChanged(it, true)
        }
        dispatchState(true, meta)
        lifecycleOwner?.show(null)
    }

    override fun hide(meta: META?) {
        if (interceptor?.test(false, meta) == true) return
        // Unlike show, hide does not check whether the node is already hidden, so the detach hooks
        // run on every call.
        isAttached = false
        onActiveChanged(false)
        onAttachedFlagChanged(false)
        onDetaching()
        dispatchState(false, meta)
        lifecycleOwner?.hide(null)
        // Without retained, the owner is discarded and the next bindOwner builds a fresh one.
        if (!retained) lifecycleOwner = null
    }

    @CallSuper
    protected open fun dispatchState(attached: Boolean, meta: META?) {
        listener?.onResult(attached)
    }

    /**
     * 默认实现
     * 一般用来处理自身可视状态的改变或者初始化
     */
    protected open fun onDetaching() {

    }

    protected open fun onAttaching() {

    }

    /**
     * 一般用来响应META的改动
     */
    open fun onMetaChanged(meta: META, isAttaching: Boolean) {

    }

    protected open fun onAttachedFlagChanged(isAttaching: Boolean) {

    }

    protected open fun onActiveChanged(isAttaching: Boolean) {

    }

    fun isRetained(): Boolean {
        return retained
    }

    /**
     * retained flag设置
     * 一般用于子node显隐时候保存状态使用
     */
    fun setRetained(retained: Boolean) {
        if (this.retained != retained) {
            this.retained = retained
        } else return
        lifecycleOwner?.stopOnly = retained
    }

    /**
     * 指定接口代理的lifecycleOwner
     */
    fun bindOwner(owner: LifecycleOwner): LifecycleOwner {
        // A different owner throws only in debuggable builds; otherwise the existing owner is kept
        // and returned.
        if (lifecycleOwner != null && lifecycleOwner?.owner != owner && AppUtils.isDebuggable()) {
            throw IllegalStateException("Already attach a different owner.")
        }
        if (lifecycleOwner == null) {
            lifecycleOwner = PluginLifecycleOwner(retained, owner)
            lifecycleOwner?.apply {
                // A node that was shown before binding brings the new owner straight to its shown
                // state.
                if (this@PluginNodeBase.isAttached) {
                    show(null)
                }
            }
        }
        return lifecycleOwner!!
    }
}
