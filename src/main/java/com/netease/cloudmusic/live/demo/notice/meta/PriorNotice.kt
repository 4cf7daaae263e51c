/*
 * Wraps a Notice with a queue priority and a receive time for Priorable ordering, plus optional
 * content text.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.netease.cloudmusic.im.queue.Priorable

class PriorNotice(val notice: Notice, override val prior: Int, override val receiveTime: Long) : Priorable {
    companion object {
        const val Prior_Notice = 100
    }

    var content: CharSequence? = null
}
