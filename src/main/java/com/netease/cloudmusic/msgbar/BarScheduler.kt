package com.netease.cloudmusic.msgbar

import android.os.Handler
import android.os.Looper

import com.netease.cloudmusic.log.Logger2

import java.util.Comparator
import java.util.PriorityQueue

class BarScheduler<T>(val controller: TopBarWindowController<T>) : Scheduler<T> {

    /**
     * Main looper, so posted release tasks run on the UI thread alongside window work.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var releaseTask: ReleaseTask? = null
    private var isActive: Boolean = false

    private val comparator = Comparator<DecodeResult<T>> { o, o1 ->
        TODO()
    }

    /**
     * Initial capacity 10 only; the queue grows past it. Ordering comes entirely from the
     * comparator.
     */
    private val queue = PriorityQueue<DecodeResult<T>>(10, comparator)

    init {
        TODO()
    }

    /**
     * Clears pending results before releasing the controller so nothing queued is shown afterward.
     */
    override fun release() {
        Logger2.e("BarScheduler", "release queue ")
        isActive = false
        queue.clear()
        // Null when no release task was posted, in which case nothing is removed.
        releaseTask?.let { handler.removeCallbacks(it) }
        controller.release()
    }

    private class ReleaseTask : Runnable {
        override fun run() {
            TODO()
        }
    }

    companion object {
    }

}
