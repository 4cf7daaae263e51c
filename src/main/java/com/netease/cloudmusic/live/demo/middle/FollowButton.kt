/*
 * A pill-shaped frame that shows one centered icon at a time: a default icon, a spinning loading
 * drawable, or a hook. Which icon shows depends on state, which setLoading and setFollowed change.
 * Following brings the hook in with a rise and fade-in. Then the whole button fades out, sets
 * itself GONE and resets state to 1. The background shape is built on the first visible pass, from
 * the measured height. Drawables and animators are created lazily, and onDetachedFromWindow stops
 * only the ones that already exist.
 */
package com.netease.cloudmusic.live.demo.middle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.animation.AnticipateInterpolator
import androidx.core.content.res.ResourcesCompat
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.shape.Stroke
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.ui.progress.IndeterminateProgressBar
import com.netease.cloudmusic.utils.DrawableUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.dialog.getColor

class FollowButton @JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyle: Int = 0) : android.widget.FrameLayout(context, attrs, defStyle) {

    private val backgroundColor: Int

    /**
     * 2 selects a stroked outline of borderWidth; any other value, including the default 1,
     * selects a solid fill.
     */
    private val shapeType: Int

    private val borderWidth: Float

    private val tintColor: Int

    // 1 = not followed, 2 = loading, 3 = followed
    private var state = 1

    /**
     * -1 matches no View visibility constant, so the first onVisibilityChanged call always passes
     * the change check.
     */
    private var lastVisibility: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.FollowButton)
        backgroundColor = array.getColor(R.styleable.FollowButton_backgroundColor, getColor(ColorRes2.FOLLOW_BACKGROUND))
        shapeType = array.getInteger(R.styleable.FollowButton_shapeType, 1)
        borderWidth = array.getFloat(R.styleable.FollowButton_borderWidth, 1f)
        tintColor = array.getColor(R.styleable.FollowButton_tintColor, getColor(ColorRes2.FOLLOW_TINT))
        array.recycle()
        lastVisibility = -1
    }

    /**
     * Built eagerly, and declared after init so tintColor is already assigned: Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    private val defaultDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, com.netease.cloudmusic.live.demo.DrawableIds.FOLLOW_DEFAULT, null)?.apply {
        setBounds(0, 0, dipToPixels(10), dipToPixels(10))
        DrawableUtils.tint(this, tintColor)
    }

    private val hookDrawable by lazy {
        ResourcesCompat.getDrawable(
            resources,
            DrawableIds.FOLLOW_HOOK,
            null
        )?.apply {
            setBounds(0, 0, dipToPixels(9), dipToPixels(7))
            DrawableUtils.tint(this, tintColor)
        }
    }

    /**
     * Kept as a Lazy object, apart from the delegate, so isInitialized can be checked without
     * creating the drawable; the two animators below follow the same pattern.
     */
    private val loadingDrawableLazy = lazy { IndeterminateProgressBar.createDrawableScaled(tintColor, dipToPixels(8), 1f) }

    private val loadingDrawable by loadingDrawableLazy

    private val transitionAnimLazy = lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            // The anticipate curve first dips below its start value before moving to the end
            // value.
            interpolator = AnticipateInterpolator(4f)
            addUpdateListener { updateFloatAlpha(it) }
            addListener(FadeInAnimatorListener(this@FollowButton))
        }
    }

    private val transitionAnim by transitionAnimLazy

    private val disappearAnimLazy = lazy {
        ValueAnimator.ofFloat(1f, 0f).apply {
            // The delay keeps the hook on screen briefly after it settles, before the button fades
            // out.
            startDelay = 300
            duration = 500
            interpolator = AnticipateInterpolator(4f)
            addUpdateListener { updateAlpha(it) }
            addListener(HideAnimatorListener(this@FollowButton))
        }
    }

    private val disappearAnim by disappearAnimLazy

    private fun updateFloatAlpha(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        if (childCount > 0) {
            getChildAt(0).apply {
                alpha = value
                // The child slides up from half the button's height: with measuredHeight 21, the
                // integer half is 10, so translationY goes from 10 at value 0 to 0 at value 1.
                translationY = (measuredHeight / 2) * (1 - value)
            }
        }
    }

    private fun showHook() {
        // Each show method clears the children first, so getChildAt(0) in updateFloatAlpha is
        // always the current icon.
        removeAllViews()
        View(context).apply { background = hookDrawable }.also { hook ->
            addView(hook, LayoutParams(dipToPixels(9), dipToPixels(7), Gravity.CENTER))
        }
        transitionAnim.start()
    }

    private fun showLoading() {
        removeAllViews()
        loadingDrawable.apply {
            // The drawable is started here and stopped by setFollowed or onDetachedFromWindow.
            start()
        }.also { draw ->
            View(context).apply {
                background = draw
            }.also { loading ->
                addView(loading, LayoutParams(dipToPixels(8), dipToPixels(8), Gravity.CENTER))
            }
        }
    }

    private fun showDefault() {
        // Clickability is restored here because setLoading and the fade-in start turn it off.
        isClickable = true
        removeAllViews()
        View(context).apply {
            background = defaultDrawable
            addView(this, LayoutParams(dipToPixels(10), dipToPixels(10), Gravity.CENTER))
        }
    }

    fun isUnfollowed() = state == 1

    fun setLoading() {
        // A repeat call returns early so the loading view is not rebuilt and restarted.
        if (state == 2) {
            return
        }
        state = 2
        isClickable = false
        showLoading()
    }

    private fun updateAlpha(animator: ValueAnimator) {
        alpha = animator.animatedValue as Float
    }

    private class FadeInAnimatorListener(private val button: FollowButton) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator?) {
            button.isClickable = false
        }

        override fun onAnimationEnd(animation: Animator?) {
            button.disappearAnim.start()
        }
    }

    private class HideAnimatorListener(private val button: FollowButton) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            // Only state is reset here, not the icon; when the button becomes visible again,
            // onVisibilityChanged sees state 1 and shows the default icon.
            button.state = 1
            if (button.visibility == View.VISIBLE) {
                button.visibility = View.GONE
            }
            button.isClickable = true
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The isInitialized checks avoid creating a drawable or animator just to stop it.
        if (loadingDrawableLazy.isInitialized() && loadingDrawable.isRunning) {
            loadingDrawable.stop()
        }
        if (transitionAnimLazy.isInitialized() && transitionAnim.isRunning) {
            transitionAnim.cancel()
        }
        if (disappearAnimLazy.isInitialized() && disappearAnim.isRunning) {
            disappearAnim.cancel()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != lastVisibility) {
            lastVisibility = visibility
            if (visibility == View.VISIBLE) {
                // Deferred with post so it runs after the current pass, when measuredHeight is
                // normally set.
                post {
                    alpha = 1f
                    // The shape is built only once; later visibility changes keep it.
                    if (background == null) {
                        // An unmeasured view (0) falls back to a fixed layout height, and
                        // MATCH_PARENT (-1) loses to the measured size; a height of 30 gives a
                        // corner radius of 15, a full pill.
                        val height = measuredHeight.coerceAtLeast(layoutParams.height)
                        if (shapeType == 2) {
                            Stroke.factory.withWidth(backgroundColor, borderWidth).withCorner(Corner.factory.uniform(height / 2f)).build()
                        } else {
                            Solid.factory.solid(backgroundColor).withCorner(Corner.factory.uniform(height / 2f)).build()
                        }.also { drawable -> background = drawable }
                    }
                    // Only the not-followed state redraws its icon; loading and followed keep
                    // their current child.
                    if (state == 1) {
                        showDefault()
                    }
                }
            }
        }
    }

    fun setFollowed(follow: Boolean) {
        // The spinner is stopped on every call, even when the state does not change.
        if (loadingDrawableLazy.isInitialized() && loadingDrawable.isRunning) {
            loadingDrawable.stop()
        }
        // The state checks stop a repeated call from replaying the hook. For example,
        // setFollowed(true) twice only stops the spinner on the second call.
        if (follow && state != 3) {
            state = 3
            showHook()
        } else if (!follow && state != 1) {
            state = 1
            showDefault()
        }
    }

}
