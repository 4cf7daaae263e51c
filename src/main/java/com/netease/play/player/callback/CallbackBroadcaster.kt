/*
 * Fans out player events from one NoOpPlayerListener to every registered VideoPlayerCallback. Each
 * event override forwards its arguments unchanged to the callbacks in registration order.
 * registerCallback and unregisterCallback maintain the list, and only subclasses hear onVideoInfo.
 */
package com.netease.play.player.callback

import android.os.IBinder
import com.netease.cloudmusic.video.aidl.VideoPlayerCallback
import java.util.concurrent.CopyOnWriteArrayList

open class CallbackBroadcaster: NoOpPlayerListener() {
    /**
     * Each dispatch runs over a snapshot, so a callback may register or unregister callbacks
     * while handling an event.
     */
    private val callbacks = CopyOnWriteArrayList<VideoPlayerCallback>()

    /**
     * An info event of the stream (code 8 carries the speakers' volume regions as JSON); the
     * callbacks' interface has no such event, so it reaches only subclasses.
     */
    open fun onVideoInfo(code: Int, msg: String?) {
    }

    override fun onFirstFrame() {
        callbacks.forEach {
            it.onFirstFrame()
        }
    }

    /**
     * Position and duration are forwarded as received, with no clamping or ordering check.
     */
    override fun onProgressUpdate(position: Int, duration: Int) {
        callbacks.forEach {
            it.onProgressUpdate(position, duration)
        }
    }

    override fun onBufferingUpdate(percent: Int) {
        callbacks.forEach {
            it.onBufferingUpdate(percent)
        }
    }

    /**
     * The raw state number passes straight through, so callbacks must share the player's state
     * codes.
     */
    override fun onStateChanged(state: Int) {
        callbacks.forEach {
            it.onStateChanged(state)
        }
    }

    override fun onSeek(position: Int, target: Int) {
        callbacks.forEach {
            it.onSeek(position, target)
        }
    }

    override fun onComplete() {
        callbacks.forEach {
            it.onComplete()
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        callbacks.forEach {
            it.onVideoSizeChanged(width, height)
        }
    }

    override fun onPrepared() {
        callbacks.forEach {
            it.onPrepared()
        }
    }

    override fun onSeekComplete() {
        callbacks.forEach {
            it.onSeekComplete()
        }
    }

    /**
     * A null message is forwarded as null, so callbacks must accept it.
     */
    override fun onError(code: Int, msg: String?) {
        callbacks.forEach {
            it.onError(code, msg)
        }
    }

    override fun onStart() {
        callbacks.forEach {
            it.onStart()
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        callbacks.forEach {
            it.onSizeChanged(width, height)
        }
    }

    override fun onRelease() {
        callbacks.forEach {
            it.onRelease()
        }
    }

    override fun onStop() {
        callbacks.forEach {
            it.onStop()
        }
    }

    override fun asBinder(): IBinder {
        TODO("Not yet implemented")
    }

    /**
     * The contains check keeps a callback from being listed twice, so registering it again still
     * delivers each event once.
     */
    fun registerCallback(callback: VideoPlayerCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Because registration blocks duplicates, one remove takes the callback out completely, and an
     * unknown callback leaves the list unchanged.
     */
    fun unregisterCallback(callback: VideoPlayerCallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }
}
