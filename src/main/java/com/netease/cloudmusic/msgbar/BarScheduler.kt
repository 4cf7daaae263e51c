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
        val priority = controller.config!!.priority
        priority(o1.data).compareTo(priority(o.data))
    }

    /**
     * Initial capacity 10 only; the queue grows past it. Ordering comes entirely from the
     * comparator.
     */
    private val queue = PriorityQueue<DecodeResult<T>>(10, comparator)

    init {
        controller.scheduler = this
    }

    /**
     * Queues the result; the next bar is picked on the main looper, so results scheduled together
     * are ordered before the first one shows.
     */
    override fun schedule(result: DecodeResult<T>) {
        queue.add(result)
        handler.post { if (!isActive) showNext() }
    }

    /**
     * The release task is posted before the bar is shown, so a release during show removes it.
     */
    private fun showNext() {
        val next = queue.poll()
        isActive = next != null
        if (next == null) return
        releaseTask = ReleaseTask().also { handler.postDelayed(it, controller.config!!.duration) }
        controller.show(next)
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

    private inner class ReleaseTask : Runnable {
        override fun run() {
            releaseTask = null
            controller.hide { showNext() }
        }
    }

    companion object {
    }

}
