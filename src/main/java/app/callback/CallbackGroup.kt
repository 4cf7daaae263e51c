/*
 * Caches the latest value for one group id and the requests waiting on it, kept in ascending
 * priority order. fire stores the value, marks each request as having received this id and returns
 * those now complete. Once the group is done, addRequest marks newcomers at once, so they can
 * complete without another fire. resetAndCollect clears the value and flag and returns the
 * requests that had been complete.
 */
package app.callback

class CallbackGroup(private val groupId: Int) {

    /**
     * 缓存数据
     */
    var value: Any? = null
        private set

    /**
     * 表示这个组的数据是否已经到达
     */
    private var done = false

    /**
     * 等待的所有请求，按照优先级排序。
     */
    private val requests = ArrayList<PendingRequest>()

    /**
     * 添加新的请求request到这个组，如果这个组已经被标记为完成 (done)，
     * 会立即将其标记为已接收，保证之后请求无需等待新数据
     */
    fun addRequest(wrapper: PendingRequest) {
        if (done) {
            wrapper.markReceived(groupId)
        }
        requests += wrapper

        if (requests.size > 1) {
            // Ascending order, so a priority 1 request is returned by fire before a priority 3
            // one; the sort is stable, so ties keep insertion order.
            requests.sortWith(PriorityComparator())
        }
    }

    /**
     * 把请求改成已完成状态，且更新数据
     *
     * @param force 已完成时仍重新通知
     */
    fun fire(value: Any?, force: Boolean): MutableList<PendingRequest>? {
        // Stored even when the early return below skips notification, so later reads see the new
        // value.
        this.value = value

        // 已完成，无需处理
        if (done && !force) {
            return null
        }

        done = true

        var needRaise: MutableList<PendingRequest>? = null

        // With force, requests that were already complete are returned again and get notified a
        // second time.
        requests.forEach { wrapper ->
            if (wrapper.markReceived(groupId)) {
                if (needRaise == null) {
                    needRaise = ArrayList()
                }
                needRaise?.add(wrapper)
            }
        }

        return needRaise
    }

    fun removeCallback(callback: ResultListener) {
        val iterator = requests.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().callback == callback) {
                iterator.remove()
            }
        }
    }

    /**
     * 清理本组的缓存数据和状态标志
     */
    fun resetAndCollect(): MutableList<PendingRequest>? {
        value = null
        done = false

        var needRemove: MutableList<PendingRequest>? = null

        requests.forEach { request ->
            val isCompleted = request.isComplete()
            // Completion is read before the unmark, because afterwards this request can no longer
            // count as complete.
            request.unmarkReceived(groupId)

            if (isCompleted) {
                if (needRemove == null) {
                    needRemove = ArrayList()
                }
                needRemove?.add(request)
            }
        }

        return needRemove
    }

    /**
     * 确保 CallbackGroup 的请求按照优先级正确排序
     */
    class PriorityComparator : Comparator<PendingRequest> {
        override fun compare(o1: PendingRequest, o2: PendingRequest): Int {
            return o1.priority.compareTo(o2.priority)
        }
    }
}
