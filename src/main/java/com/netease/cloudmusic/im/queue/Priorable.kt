/*
 * Ordering keys for queued output: priority first, then receive time.
 */
package com.netease.cloudmusic.im.queue

import com.netease.cloudmusic.INoProguard

interface Priorable : INoProguard {
    val prior: Int

    val receiveTime: Long
}
