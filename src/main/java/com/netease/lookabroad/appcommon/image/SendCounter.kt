package com.netease.lookabroad.appcommon.image

/**
 * How many gifts the user has sent in this process (own gifts seen in a room).
 */
object SendCounter {
    var count = 0
        private set

    fun add(n: Int) {
        count += n
    }
}
