package com.netease.play.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider line after each row of a list: [orientation] is the list's (1 vertical, 0
 * horizontal), the line is [size] px thick in [color], inset by [startInset] and [endInset] along
 * its length.
 */
class LineItemDecoration(
    private val orientation: Int,
    private val startInset: Int,
    private val endInset: Int,
    private val size: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                val top = child.bottom.toFloat()
                c.drawRect((parent.paddingLeft + startInset).toFloat(), top,
                    (parent.width - parent.paddingRight - endInset).toFloat(), top + size, paint)
            } else {
                val left = child.right.toFloat()
                c.drawRect(left, (parent.paddingTop + startInset).toFloat(),
                    left + size, (parent.height - parent.paddingBottom - endInset).toFloat(), paint)
            }
        }
    }
}
