/*
 * Ties a MessageQueue to a LifecycleOwner's events: ON_CREATE starts the queue and ON_DESTROY
 * destroys it. When the owner is at least STARTED while started differs, buffered items are passed
 * to enqueue in order and the buffer is then cleared.
 */
package com.netease.cloudmusic.im.queue

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class QueueLifecycleObserver<in IN : Queueable>(
    private val queue: MessageQueue<IN, *>
) : LifecycleEventObserver {

    private val buffer: ArrayList<IN> by lazy {
        ArrayList<IN>()
    }

    private fun flush() {
        buffer.forEach(queue::enqueue)
        buffer.clear()
    }

    private var started = true

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val isStarted = source.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (isStarted != started && isStarted == true) {
            flush()
        }
        if (event === Lifecycle.Event.ON_CREATE) {
            queue.start()
        } else if (event === Lifecycle.Event.ON_DESTROY) {
            queue.destroy()
        }
    }
}
