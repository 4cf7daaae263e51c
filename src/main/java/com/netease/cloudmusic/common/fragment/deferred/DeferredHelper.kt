/*
 * Routes runnables to a stack of ActionQueues kept in a ViewModel. The ViewModel is found from a
 * view, an activity, a fragment or a wrapped context. post and hasPendingFor both resolve a
 * dispatcher through resolveHelper. resolveHelper takes a DeferredHelper from the
 * ViewModelProvider of the activity or fragment, so each store owner has one helper. dispatch
 * appends to the most recently added queue. Here isMainThread only reports whether any queue
 * exists.
 */
package com.netease.cloudmusic.common.fragment.deferred

import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel

class DeferredHelper : BaseViewModel(), TaskDispatcher {

    private val queues = ArrayList<ActionQueue>()

    /**
     * The last queue in the list, or null while the list is empty.
     */
    private val latestQueue: ActionQueue?
        get() = if (queues.size > 0) {
            queues[queues.size - 1]
        } else {
            null
        }

    /**
     * With no queue, the runnable is dropped, yet post still returns true.
     */
    override fun dispatch(runnable: Runnable, immediate: Boolean) {
        latestQueue?.enqueue(runnable, immediate)
    }

    override fun isMainThread() = latestQueue != null

    companion object {
        /**
         * @return true: 任务已交给对应的 dispatcher，false: 未找到 dispatcher 或 runnable 为空
         */
        fun post(context: Any, runnable: Runnable?, immediate: Boolean = true): Boolean {
            // resolveHelper is called with immediate left false, so a fragment always resolves to
            // its own helper here; the immediate flag of post only reaches dispatch.
            val dispatcher = resolveHelper(context)
            return if (runnable == null || dispatcher == null) {
                false
            } else {
                dispatcher.dispatch(runnable, immediate)
                true
            }
        }

        /**
         * @return true: 对应的 dispatcher 存在可用的队列
         */
        fun hasPendingFor(context: Any): Boolean {
            // Gives false when no dispatcher resolves, as well as when the helper has no queue.
            return resolveHelper(context)?.isMainThread() ?: false
        }

        private fun resolveHelper(context: Any, immediate: Boolean = false): TaskDispatcher? =
            when (context) {
                is View -> {
                    // unwrap it
                    resolveHelper(context.context, immediate)
                }
                is FragmentActivity -> {
                    ViewModelProvider(context as ViewModelStoreOwner).get(DeferredHelper::class.java)
                }
                is Fragment -> {
                    // A fragment that is not added yields null, so post returns false for it.
                    if (!context.isAdded) {
                        null
                    } else {
                        val helper = ViewModelProvider(context as ViewModelStoreOwner).get(DeferredHelper::class.java)
                        val activity = context.activity
                        val activityHelper =
                            if (immediate) activity?.let {
                                ViewModelProvider(it).get(DeferredHelper::class.java)
                            } else {
                                null
                            }
                        if (activityHelper == null) {
                            helper
                        } else {
                            CompositeExecutor(helper, activityHelper)
                        }
                    }
                }
                is ContextWrapper -> {
                    // Unwraps only one level: a wrapper whose base is another wrapper yields null.
                    val baseContext = context.baseContext
                    if (baseContext is FragmentActivity) {
                        ViewModelProvider(baseContext as ViewModelStoreOwner).get(DeferredHelper::class.java)
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
    }
}
