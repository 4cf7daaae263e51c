/*
 * Queue slot that plays an animation as an alpha-channel video in a view that is created lazily
 * inside the container. fill loads the resource through the image loader; when the load succeeds,
 * it shows the view and prepares the player from the request's cache key. When the player starts,
 * the animation is reported ready to the queue. A stop or a load failure hides the view, empties
 * the slot and hands the animation back to the queue's finish handling. It then schedules the
 * view's destruction 60 seconds later, unless another fill comes first.
 */
package com.netease.play.gift.queue.dynamic

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.alphavideo.AlphaVideoTextureView
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.QueueSlot
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback

open class DynamicVideoAdapter(val queue: DynamicAnimQueue, private val container: ViewGroup) : QueueSlot<DynamicAnim<*>> {

    companion object {
        private const val TAG = "DynamicVideoAdapter"
    }

    private var videoView: AlphaVideoTextureView? = null

    private var currentAnim: DynamicAnim<*>? = null

    private val listener = object : AlphaVideoTextureView.VideoEventListener {
        override fun onPlaybackStopped() {
            hideAndRelease()
        }

        override fun onPlaybackStarted(videoWidth: Long, videoHeight: Int, totalFrames: Int) {
            queue.onAnimReady(currentAnim)
        }

        override fun onVideoInfo(playCount: Long, vw: Int, vh: Int): Boolean {
            return false
        }

        override fun computeVideoRect(vw: Int, vh: Int, videoWidth: Int, videoHeight: Int): IntArray? {
            return getVideoRect(vw, vh, videoWidth, videoHeight)
        }
    }

    /**
     * Destroys the idle view only if no new animation was filled during the delay; fill also
     * cancels this task.
     */
    private val hideTask = Runnable  {
        if (currentAnim == null) {
            release()
        }
    }

    private fun hideAndRelease() {
        // Keeps one animation from being handed back twice, e.g. on a second stop or failure after
        // the slot is already empty.
        if (currentAnim == null) {
            return
        }
        videoView?.visibility = View.INVISIBLE
        val shadow = currentAnim
        // Cleared before the hand-back so isEmpty already reports a free slot while the queue runs
        // onAnimFinished.
        currentAnim = null
        container.postDelayed(hideTask, 60000)
        if (shadow != null) queue.offer(shadow)
    }

    fun release() {
        videoView?.apply {
            destroy()
            container.removeView(this)
        }
        videoView = null
        currentAnim = null
        container.removeCallbacks(hideTask)
    }

    override fun fill(t: DynamicAnim<*>) {

        container.removeCallbacks(hideTask)

        if (videoView == null) {
            AlphaVideoTextureView(container.context).apply {
                setListener(listener)
                videoView = this
                container.addView(this, ViewGroup.LayoutParams(0, 0))
            }
        }

        currentAnim = t

        // The request is tagged with the animation's url and loads from its md5 field.
        ImageLoader2.getInstance().load(ImageRequest2.create(6)
                .setTag(t.url)
                .setUrl(t.md5)
                .setUrlSet(false)
                .setCallback(object : WeakContextCallback(container.context) {
                    override fun onFailure(request: ImageRequest2, e: Throwable?) {
                        Log.d(TAG, "onLoadFailed", e)
                        hideAndRelease()
                    }

                    override fun onSuccess2(request: ImageRequest2, drawable: Drawable?) {
                        Log.d(TAG, "onLoadSuccess")
                        videoView!!.visibility = View.VISIBLE
                        videoView!!.prepare(request.cacheKey)
                    }

                })
        )
    }

    override fun isEmpty(): Boolean {
        return currentAnim == null
    }

    override fun reset() {
        videoView?.apply {
            visibility = View.INVISIBLE
            release()
        }

        currentAnim = null
    }

    /**
     * The default null is passed to the player as its video rect; subclasses can return their own.
     */
    protected open fun getVideoRect(vw: Int, vh: Int, videoWidth: Int, videoHeight: Int): IntArray? {
        return null
    }
}
