/*
 * Keeps one process-wide first-in, first-out queue of RedirectUrl entries in the companion object.
 * enqueue appends at the tail and dequeue takes from the head, returning null when the queue is
 * empty.
 */
package com.netease.lookabroad.appcommon.router

import java.util.ArrayDeque

internal class RedirectUrlQueue {
    companion object {
        private val urls = ArrayDeque<RedirectUrl>()

        fun enqueue(url: RedirectUrl) {
            queue.addLast(url)
        }

        fun dequeue(): RedirectUrl? {
            return queue.pollFirst()
        }

        /**
         * Returns the live deque, not a copy, so callers can read or change pending entries
         * directly.
         */
        val queue: ArrayDeque<RedirectUrl>
            get() = urls
    }
}
