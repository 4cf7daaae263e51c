/*
 * A drawing layer that acts as one queue slot for animations. fill stores the item, and loadMeta
 * requests its drawable from ImageLoader2 by type. On success the drawable is attached with the
 * surface as its callback, onLoaded runs, and start sets playing. The next draw starts the
 * drawable, and later draws paint it through matrix. When the animation ends, finishAction is
 * posted to the surface. releaseDrawable then stops and detaches the drawable, clears the slot,
 * and calls queue.offer so the queue can fill it again.
 */
package com.netease.cloudmusic.im.queue.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.annotation.CallSuper
import com.netease.cloudmusic.animation.drawable.CloseableDrawableWrapper
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.MessageQueue
import com.netease.cloudmusic.im.queue.QueueSlot
import com.netease.cloudmusic.im.queue.anim.ui.BaseAnimLayer
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback

abstract class AnimQueueItemView<IN : AbsMessage, OUT : AnimMeta<out IN>> constructor(val queue: MessageQueue<IN, OUT>) :
    BaseAnimLayer(), QueueSlot<OUT> {
    protected var slot: OUT? = null
        private set

    protected var drawable: CloseableDrawableWrapper<*>? = null
        private set


    private var playing = false
    protected val matrix: Matrix = Matrix()
    private var opaque = true
    private val finishAction: Runnable = Runnable {
        releaseDrawable()
    }

    /**
     * Only the currently attached drawable may schedule redraws on this layer.
     */
    override fun verifyDrawable(drawable: Drawable): Boolean {
        return drawable === this.drawable
    }

    override fun draw(canvas: Canvas) {
        val drawable = drawable
        if (drawable != null) {
            // The first draw after start() only starts the drawable and paints nothing from it;
            // later draws render it.
            if (!drawable.isRunning && playing) {
                playing = false
                drawable.start()
            } else {
                val restoreCount = canvas.saveCount
                canvas.save()
                if (!matrix.isIdentity) {
                    canvas.concat(matrix)
                }
                drawable.alpha = if (opaque) 0xFF else 0
                drawable.draw(canvas)
                // Restoring to the saved count undoes the matrix concat, so super.draw paints
                // untransformed.
                canvas.restoreToCount(restoreCount)
            }
        } else {
            canvas.drawColor(0)
        }
        super.draw(canvas)
    }

    override fun isRedrawNeeded(): Boolean {
        val animatable: Animatable? = drawable
        // Keeps frames coming while the animation runs.
        return (animatable != null && animatable.isRunning) || super.isRedrawNeeded()
    }

    override fun isEmpty(): Boolean {
        return slot == null
    }

    protected fun releaseDrawable() {
        // Returns early when no item is held, so a second finish or failure does nothing.
        val slot = slot ?: return
        val drawable = drawable
        drawable?.let {
            it.setAnimatorListener(null)
            it.stop()
            it.setCallback(null)
        }
        onRelease()
        this.slot = null
        this.drawable = null

        // Offered after the fields are cleared, so isEmpty is already true when dispatch looks for
        // a free slot for the next item.
        queue.offer(slot)
        markDirty()
    }

    protected abstract fun onRelease()

    protected fun loadMeta(slot: OUT) {
        // Types 2, 3 and 7 each map to a request of the same number; any other type releases the
        // slot at once, freeing it for the next item.
        val builder = when (slot.type) {
            2 -> {
                ImageRequest2.create(2)
            }
            3 -> {
                ImageRequest2.create(3)
            }
            7 -> {
                ImageRequest2.create(7)
            }
            else -> {
                releaseDrawable()
                return
            }
        }
        // The request uses url as tag, file as cache key and md5 as url, and passes 30000 to
        // setDelayMillis.
        builder.setTag(slot.url)
            .setCacheKey(slot.file)
            .setUrl(slot.md5)
            .setUrlSet(false)
            .setDelayMillis(30 * 1000L)
            .setCallback(object : WeakContextCallback(surface.context) {
                override fun onFailure(request: ImageRequest2, throwable: Throwable) {
                    // Callbacks check slot because it may have been released before the load
                    // finished; canRetry returns true, so a failure frees the slot.
                    if (this@AnimQueueItemView.slot != null) {
                        if (canRetry()) {
                            releaseDrawable()
                        }
                    }
                }

                override fun onSuccess2(request: ImageRequest2, result: Drawable) {
                    if (this@AnimQueueItemView.slot != null) {
                        onDrawableReady(result as CloseableDrawableWrapper<*>)
                    }
                }
            })
        ImageLoader2.getInstance().load(builder)
        markDirty()
    }

    protected fun onDrawableReady(result: CloseableDrawableWrapper<*>) {
        attachDrawable(result)
        onLoaded()
        start()
    }

    protected abstract fun onLoaded()

    protected fun attachDrawable(drawable: CloseableDrawableWrapper<*>) {
        this.drawable = drawable
        drawable.setAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Release is posted to the surface instead of running inside the animator
                // callback.
                surface.post(finishAction)
            }
        })
        drawable.callback = surface
        // Bounds take the drawable's intrinsic size; draw applies matrix on top of them.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun fill(t: OUT) {
        // dispatch calls fill only when isEmpty is true; setting slot first makes this slot count
        // as busy while its drawable loads.
        slot = t
        loadMeta(t)
    }

    @CallSuper
    open fun start() {
        playing = true
        markDirty()
    }

    protected fun canRetry(): Boolean {
        return true
    }
}
