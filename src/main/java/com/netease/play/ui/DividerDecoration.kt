/*
 * Adds solid-color dividers between RecyclerView items in either orientation. getItemOffsets
 * reserves dividerSize pixels after every item, and onDraw then paints the divider into that
 * reserved strip for each child it walks. Both draw paths clip to the padding when clipToPadding
 * is set and inset the divider by offsetStart and offsetEnd along its length.
 */
package com.netease.play.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Any orientation other than LinearLayoutManager.VERTICAL is drawn as horizontal.
 */
class DividerDecoration(
    private val orientation: Int,
    private val offsetStart: Int,
    private val offsetEnd: Int,
    private val dividerSize: Int,
    @ColorInt color: Int,
    private val drawLast: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * The single GradientDrawable is reused for every divider, and only its bounds change between
     * draws.
     */
    private val divider = GradientDrawable().also { it.setColor(color) }

    /**
     * A reused scratch Rect that receives each child's decorated bounds, so no Rect is allocated
     * per frame.
     */
    private val bounds = Rect()

    /**
     * Space is reserved after every item, including the last one, even when drawLast is false. In
     * that case the last item keeps an empty gap of dividerSize.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // With padding clipping, dividers span only the content area and cannot be painted over
        // the padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        // the divider after the last child is skipped unless drawLast is set
        for (i in 0 until childCount - if (drawLast) 0 else 1) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // The decorated bounds include the reserved offset, so the divider fills the bottom
            // dividerSize pixels of that area. Adding translationY keeps the divider with an
            // animating item. For example, bounds.bottom 300, translationY 10.4 and dividerSize 2
            // give bottom 310 and top 308.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - dividerSize
            // The offsets shorten the divider horizontally: offsetStart from the left and
            // offsetEnd from the right.
            divider.setBounds(left + offsetStart, top, right - offsetEnd, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount - if (drawLast) 0 else 1) {
            val child = parent.getChildAt(i)
            // onDraw has already returned when layoutManager is null, so this path runs only with
            // a layout manager set.
            val layoutManager = parent.layoutManager!!
            layoutManager.getDecoratedBoundsWithMargins(child, bounds)
            // Mirrors the vertical case on the x axis. The divider occupies the rightmost
            // dividerSize pixels of the decorated bounds, shifted by translationX.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - dividerSize
            // Here the offsets shorten the divider vertically, from the top and from the bottom.
            divider.setBounds(left, top + offsetStart, right, bottom - offsetEnd)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
