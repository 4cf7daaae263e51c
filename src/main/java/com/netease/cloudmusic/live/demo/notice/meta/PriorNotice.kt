package com.netease.cloudmusic.live.demo.notice.meta

import com.netease.cloudmusic.im.queue.Priorable

/**
 * Wraps a Notice with the priority and receive time used by the message queue.
 */
class PriorNotice(val notice: Notice, private val prior: Int, receiveTime: Long) : Priorable {
    companion object {
        const val Prior_Notice = 100
    }

    override fun getPrior() = prior

    override fun getReceiveTime(): Long = receiveTime

    /**
     * Filled in after construction and null until then.
     */
    var content: CharSequence? = null
    private val receiveTime: Long = receiveTime
}
