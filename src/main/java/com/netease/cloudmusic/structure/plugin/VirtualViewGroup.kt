package com.netease.cloudmusic.structure.plugin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.min

/**
 * Invisible placeholder that inserts its children into its own parent and forwards alpha and
 * translationY to them.
 */
class VirtualViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Views this placeholder has inserted into its parent; setAlpha and setTranslationY fan out to
     * these instead of applying to this view.
     */
    private val children = ArrayList<View>()

    /**
     * The placeholder itself stays invisible but keeps its layout slot, so children anchored to it
     * can still resolve against its bounds. GONE is left as GONE.
     */
    init {
        if (visibility == VISIBLE) {
            visibility = INVISIBLE
        }
    }

    // Constraints that point at the parent are redirected to this view.
    private fun anchorToSelf(params: ConstraintLayout.LayoutParams): ConstraintLayout.LayoutParams {
        // Children are constrained to this view's id, so it needs an id set before anchoring, or
        // the rewritten constraints point at NO_ID.
        val id = id
        if (params.topToTop == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.topToTop = id
        }

        if (params.topToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.topToBottom = id
        }

        if (params.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.bottomToBottom = id
        }

        if (params.bottomToTop == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.bottomToTop = id
        }

        if (params.startToStart == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.startToStart = id
        }

        if (params.startToEnd == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.startToEnd = id
        }

        if (params.endToEnd == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.endToEnd = id
        }

        if (params.endToStart == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.endToStart = id
        }

        if (params.rightToLeft == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.rightToLeft = id
        }

        if (params.rightToRight == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.rightToRight = id
        }

        if (params.leftToLeft == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.leftToLeft = id
        }

        if (params.leftToRight == ConstraintLayout.LayoutParams.PARENT_ID) {
            params.leftToRight = id
        }
        // The same params object is mutated and returned, so the child's original layout params
        // change as well.
        return params
    }

    /**
     * Mirrors View.getDefaultSize except AT_MOST takes the smaller value. For example, suggested
     * 40 with AT_MOST 30 gives 30, and with EXACTLY 100 gives 100.
     */
    private fun resolveMeasureSize(suggestedSize: Int, measureSpec: Int): Int {
        var result = suggestedSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> {
                // Parent says we can be as big as we want. Just don't be larger
                // than max size imposed on ourselves.
                result = suggestedSize
            }

            MeasureSpec.AT_MOST -> {
                // Parent says we can be as big as we want, up to specSize.
                // Don't be larger than specSize, and don't be larger than
                // the max size imposed on ourselves.
                result = min(suggestedSize, specSize)
            }

            MeasureSpec.EXACTLY -> {
                // No choice. Do what we are told.
                result = specSize
            }
        }
        return result
    }

    /**
     * Puts the remembered children back into the parent, for example after detachChildren. It does
     * nothing if this view has no ViewGroup parent.
     */
    fun reattachChildren(anchor: Boolean) {
        val group = parent as? ViewGroup
        group ?: return
        // Each child is inserted at this view's own index, pushing the placeholder right. The
        // children end up just before it, in list order.
        var offsetIndex = group.indexOfChild(this)
        for (child in children) {
            // Every child must carry ConstraintLayout.LayoutParams, otherwise this cast throws
            // ClassCastException.
            var params = child.layoutParams as ConstraintLayout.LayoutParams
            if (anchor) {
                params = anchorToSelf(params)
            }
            group.addView(child, offsetIndex, params)
            offsetIndex++
        }
    }

    /**
     * If there is no parent yet, it returns before children.addAll, so the input is not remembered
     * either.
     */
    fun addChildren(input: List<View>, anchor: Boolean) {
        val group = parent as? ViewGroup
        val self = this
        group ?: return
        var offsetIndex = group.indexOfChild(self)
        for (view in input) {
            var params = view.layoutParams as ConstraintLayout.LayoutParams
            if (anchor) {
                params = anchorToSelf(params)
            }
            group.addView(view, offsetIndex, params)
            offsetIndex++
        }
        // Children are tracked only after they are added. Calling this twice with the same view
        // records it twice.
        children.addAll(input)
    }

    /**
     * Skipping draw entirely when there is no background keeps the placeholder from painting
     * anything.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas?) {
        if (background != null) {
            super.draw(canvas)
        }
    }

    /**
     * The children stay in the list, so reattachChildren can add them again.
     */
    fun detachChildren() {
        val group = parent as? ViewGroup
        for (view in children) {
            group?.removeView(view)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveMeasureSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = resolveMeasureSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * The value is not stored on this view, so getAlpha keeps returning this view's own alpha.
     */
    override fun setAlpha(alpha: Float) {
        // Called from the base constructor before children is assigned.
        @Suppress("UNNECESSARY_SAFE_CALL")
        children?.forEach {
            it.alpha = alpha
        }
    }

    /**
     * Applies the translation to the children instead of this view.
     */
    override fun setTranslationY(translation: Float) {
        // Called from the base constructor before children is assigned.
        @Suppress("UNNECESSARY_SAFE_CALL")
        children?.forEach {
            it.translationY = translation
        }
    }
}
