/*
 * Routes per-id data to listeners that wait on several ids. submit registers one PendingRequest in
 * every listed group, and deliver fills a group and dispatches each request that becomes complete
 * as a result. Dispatch reads the cached values for the request's datas ids and calls the listener
 * either directly or after a delay on the main thread. cancelGroup clears a group and withdraws
 * the delayed calls of requests that had been complete.
 */
package app.callback

import android.os.Handler
import android.os.Looper
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel

/**
 * <pre>
 *  id 存储回调分发的组件
 * </pre>
 */
open class IdDispatcher : BaseViewModel() {

    /**
     * key为groupId，值为数据以及请求的集合
     */
    private val groups = HashMap<Int, CallbackGroup>()

    /**
     * 辅助切换线程
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 把请求添加到对应的组
     */
    private fun registerRequest(id: Int, request: PendingRequest) {
        // 如果不存在 id 对应的组，则会 id 自动进行创建
        getOrCreateGroup(id).addRequest(request)
    }

    /**
     * 从缓存组里取单个值
     */
    private fun getGroupValue(id: Int): Any? {
        return groups[id]?.value
    }

    /**
     * 对应数据已到达
     */
    private fun notifyGroup(id: Int, data: Any?, force: Boolean) {
        getOrCreateGroup(id).fire(data, force)?.forEach { wrapper ->
            dispatchRequest(wrapper)
        }
    }

    /**
     * 获取当前组，不存在则创建
     */
    private fun getOrCreateGroup(id: Int): CallbackGroup {
        return groups[id] ?: CallbackGroup(id)
            .also {
                groups[id] = it
            }
    }

    /**
     * 通知数据
     */
    private fun dispatchRequest(wrapper: PendingRequest) {
        val data = HashMap<Int, Any?>()
        wrapper.datas.forEach {
            // Ids whose group has never been created give null here, since getGroupValue does not
            // create groups.
            data[it] = getGroupValue(it)
        }

        val delay = wrapper.nextDelay()

        // 不延迟直接调用
        if (delay <= 0) {
            wrapper.callback.onResult(data)
            return
        }

        // 延迟调用监听
        val runnable = Runnable {
            wrapper.callback.onResult(data)
            wrapper.runnable = null
        }
        wrapper.runnable = runnable
        handler.postDelayed(runnable, delay.toLong())
    }

    /**
     * 传入某个 id 的数据
     */
    fun deliver(id: Int, data: Any?) {
        notifyGroup(id, data, false)
    }

    /**
     * 请求监听
     */
    fun submit(
        ids: IntArray,
        datas: IntArray,
        callback: ResultListener,
        baseDelay: Int,
        jitter: Int,
        priority: Int,
    ) {

        val wrapper = PendingRequest(ids, datas, callback, baseDelay, jitter, priority)
        ids.forEach {
            // 通过id把请求添加到对应的组里
            registerRequest(it, wrapper)
        }

        // Covers requests whose ids were all delivered before submission, since addRequest marks
        // done groups at once.
        if (wrapper.isComplete()) {
            dispatchRequest(wrapper)
        }
    }

    /**
     * 根据 id 重置对应组，并取消已完成请求的延迟回调
     */
    fun cancelGroup(id: Int) {
        getOrCreateGroup(id).resetAndCollect()?.forEach {
            it.runnable?.let { runnable -> handler.removeCallbacks(runnable) }
        }
    }

    fun removeCallback(callback: ResultListener) {
        groups.forEach { (_, callbackGroup) ->
            callbackGroup.removeCallback(callback)
        }
    }
}
