/*
 * Holds one listener's wait state: which group ids have reported, the callback, its priority and
 * the delay rule used when it fires. It is complete once as many ids have been marked as it was
 * created with.
 */
package app.callback

import java.util.Random

class PendingRequest(
    private val ids: IntArray,

    /**
     * 结果对应的数据组
     */
    val datas: IntArray,

    /**
     * 监听
     */
    val callback: ResultListener,

    /**
     * 延迟时间
     */
    private val baseDelay: Int,

    /**
     * 抖动范围
     */
    private val jitter: Int,

    /**
     * 结果通知顺序
     */
    val priority: Int,
) {

    /**
     * 存储延迟的runnable
     */
    var runnable: Runnable? = null

    /**
     * 数据来的id
     */
    private val receivedIds: HashSet<Int> by lazy {
        HashSet()
    }

    fun nextDelay(): Int {
        var delay = baseDelay

        // 允许延迟，并有抖动
        if (delay > 0 || jitter > 0) {
            // Example: baseDelay 100 and jitter 50 give a delay from 100 to 149, while both at
            // zero give 0.
            delay += if (jitter > 0) {
                // 生成一个随机数作为抖动
                Random().nextInt(jitter)
            } else {
                0
            }
        } else {
            delay = 0
        }

        return delay
    }

    fun markReceived(id: Int): Boolean {
        receivedIds.add(id)
        return isComplete()
    }

    fun unmarkReceived(id: Int): Boolean {
        receivedIds.remove(id)
        return isComplete()
    }

    fun isComplete(): Boolean {
        return receivedIds.size >= ids.size
    }
}
