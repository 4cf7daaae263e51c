/*
 * Draws a pinned white band across the top of the list showing the index letter of the first
 * visible row, so it acts as a sticky section header. It only draws when the list uses a
 * LetterIndexAdapter and a LinearLayoutManager. It reads the first visible position from the
 * layout manager and that row's letter from the adapter's visibleItems, and draws nothing for rows
 * flagged isSticky. The paints are built once per decoration, and all sizes come from the
 * companion constants.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.spToPixels
import com.netease.lookabroad.appcommon.ColorRes2
import com.netease.lookabroad.appcommon.ViewIds

/*
* 处理在 [LetterIndexView] 中使用的吸附标题
* */
class LetterHeaderDecoration : RecyclerView.ItemDecoration() {

    private val backgroundPaint: Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    /**
     * Its descent minus ascent gives the text height that onDrawOver uses for both the band height
     * and the baseline.
     */
    private val textPaint: TextPaint = TextPaint().apply {
        textSize = 12.spToPixels().toFloat()
        color = ContextCompat.getColor(AppContext.getContext(), ColorRes2.letterHeaderText)
        style = Paint.Style.FILL
        typeface = ResourcesCompat.getFont(AppContext.getContext(), ViewIds.viewId)
        isFakeBoldText = true
    }

    companion object {
        /**
         * Space above the letter; headerSpacing adds the same amount below it.
         */
        private val headerPadding = dipToPixels(8)
        private val textStart = dipToPixels(15)
        private val headerSpacing = headerPadding // 目前和 headerPadding 相同
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager
        // Any other adapter or layout manager leaves the list without a header.
        if (adapter !is LetterIndexAdapter<*> || layoutManager !is LinearLayoutManager) return
        val position = layoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, and this range check rejects it.
        if (position in (0..adapter.visibleItems.size - 1)) {
            // Sticky rows give a null letter, so no letter band is drawn over the grouped section.
            val letter = adapter.visibleItems[position].let { if (it.isSticky) null else it }?.letter?.toString()
            if (letter != null) {
                // Example: with ascent -40, descent 10 and padding 24 px, the band is 50 + 24 + 24
                // = 98 px tall.
                val headerHeight = textPaint.descent() - textPaint.ascent() + headerPadding + headerSpacing

                c.drawRect(
                    0f,
                    0f,
                    (parent.right - parent.left).toFloat(),
                    headerHeight,
                    backgroundPaint
                )
                // The baseline sits at headerPadding plus the full text height; with the numbers
                // above that is 24 + 50 = 74 px from the top.
                val textBaseline = textPaint.descent() - textPaint.ascent()
                c.drawText(
                    letter,
                    textStart.toFloat(),
                    headerPadding + textBaseline,
                    textPaint
                )
            }
        }
    }
}
