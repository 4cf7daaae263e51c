/*
 * Cascading multi-column picker built from SingleRowView columns laid side by side. setRows stores
 * the selected index for each column, then on a posted runnable rebuilds the columns and renders
 * them: column 0 shows the content list, and each later column shows the children of the item
 * selected in the column before it. When a column reports a new selection, selectedCallback is
 * told, the shared selectedIndexes list is updated and every column is re-rendered from it. The
 * init block draws a fixed 48dp highlight band with divider lines at 112dp and 160dp, and gradient
 * masks over the top and bottom.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.core.view.get
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.setMarginBottom
import com.netease.cloudmusic.utils.setMarginEnd
import com.netease.cloudmusic.utils.setMarginStart
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.ColorRes2

class MultiRowView<T : TreeItem> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
  /**
   * Selected index per column, shared with mineSelected and written by each column's select
   * callback, so it needs an entry for every column.
   */
  private val selectedIndexes = ArrayList<Int>()
  /**
   * Receives the column index, the item index within that column and the selected item whenever a
   * column reports a new selection.
   */
  var selectedCallback: ((list: Int, item: Int, data: TreeItem) -> Unit)? = null

  private var rowsContainer: LinearLayout? = null

  private var wrapper: RelativeLayout? = null

  init {
    background = Solid.solid(resources.getColor(ColorRes2.pickerBackground))
        .withCorner(Corner.uniform(16f))
        .build()

    rowsContainer = LinearLayout(context)
    wrapper = RelativeLayout(context)
    // White band 48dp tall starting 112dp down: the 16dp top margin of rowsContainer plus two 48dp
    // padding items per column (the item size SingleRowView's snapping uses) puts the third slot,
    // where the selected item settles, inside this band.
    val bgColor = View(context)
    bgColor.setBackgroundColor(0xFFFFFFFF.toInt())
    addView(bgColor, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(48f)))
    bgColor.setMarginTop(ScreenUtils.dpToPxInt(112f))
    addView(wrapper, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    rowsContainer?.orientation = LinearLayout.HORIZONTAL
    wrapper?.addView(rowsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    rowsContainer?.setMarginTop(ScreenUtils.dpToPxInt(16f))
    rowsContainer?.setMarginBottom(ScreenUtils.dpToPxInt(16f))
    rowsContainer?.setMarginStart(ScreenUtils.dpToPxInt(30f))
    rowsContainer?.setMarginEnd(ScreenUtils.dpToPxInt(30f))
    val topGradientLayer = View(context)
    // Only the top corners are rounded, matching the 16dp rounded background; cornerRadii takes
    // x/y pairs for top-left, top-right, bottom-right and bottom-left.
    topGradientLayer.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(resources.getColor(ColorRes2.pickerMaskStart), resources.getColor(ColorRes2.pickerMaskEnd))).apply {
      val r = ScreenUtils.dpToPxInt(16f).toFloat()
      cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
    }
    wrapper?.addView(topGradientLayer, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(104f)).apply {
      addRule(RelativeLayout.ALIGN_PARENT_TOP)
    })

    val bottomGradientLayer = View(context)
    bottomGradientLayer.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(resources.getColor(ColorRes2.pickerMaskStart), resources.getColor(ColorRes2.pickerMaskEnd)))
    wrapper?.addView(bottomGradientLayer, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(104f)).apply {
      addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
    })
    // One drawable is shared by both divider lines, fading from the edge color to the center color
    // and back.
    val lineBackground = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(resources.getColor(ColorRes2.pickerLineEdge), resources.getColor(ColorRes2.pickerLineCenter), resources.getColor(ColorRes2.pickerLineCenter), resources.getColor(ColorRes2.pickerLineEdge)))
    val line1 = View(context)
    line1.background = lineBackground
    val line2 = View(context)
    line2.background = lineBackground

    wrapper?.addView(line1, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(1f)).apply {
      addRule(RelativeLayout.ALIGN_PARENT_TOP)
    })
    // Lines at 112dp and 160dp mark the top and bottom edges of the 48dp highlight band.
    line1.setMarginTop(ScreenUtils.dpToPxInt(112f))
    wrapper?.addView(line2, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(1f)).apply {
      addRule(RelativeLayout.ALIGN_PARENT_TOP)
    })
    line2.setMarginTop(ScreenUtils.dpToPxInt(160f))

  }

  /**
   * Expects selected to hold at least rowCount indexes, since renderRows reads selected[index] for
   * every column; a rowCount of zero or less leaves the container empty. selectedIndexes is
   * replaced at once, so mineSelected shows the new values before the posted rebuild runs.
   */
  fun setRows(rowCount: Int, content: List<T>, selected: List<Int>) {
    selectedIndexes.clear()
    selectedIndexes.addAll(selected)
    post(Runnable {
      rowsContainer?.removeAllViews()
      if (rowCount > 0) {
        for (i in 0 until rowCount) {
          val row = SingleRowView<T>(context)
          rowsContainer?.addView(row, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            weight = 1f
          })
          row.rowIndex = i
          // Reports the choice, stores it, then re-renders every column so the columns after this
          // one show the children of the newly chosen item.
          row.selectCallback = { index, item ->
            selectedCallback?.invoke(row.rowIndex, index, item)
            selectedIndexes[row.rowIndex] = index
            renderRows(content, rowCount, selectedIndexes)
          }
        }
      }
      // First render uses the caller's list; later renders use selectedIndexes, which holds the
      // same values at this point.
      renderRows(content, rowCount, selected)
    })

  }

  /**
   * Same ArrayList instance as selectedIndexes, so it reflects every later selection rather than a
   * snapshot.
   */
  val mineSelected: List<Int> = selectedIndexes


  /**
   * Walks the tree one level per column. Example: content A(x,y), B(p,q,r) with selected [1,5]:
   * column 0 shows A,B with B selected; column 1 gets p,q,r and, since 5 is past the end,
   * SingleRowView.setItems clamps it to r.
   */
  private fun renderRows(content: List<T>, rowCount: Int, selected: List<Int>) {
    var childrenData = content
    for (index in 0 until rowCount) {
      (rowsContainer?.get(index) as? SingleRowView<T>)?.also { row ->
        row.setItems(childrenData, selected[index])
      }
      // An index past the end of this level falls back to the last item, so the next level still
      // gets a child list; an empty level gives the next one an empty list.
      childrenData = childrenData.getOrNull(if(childrenData.size - 1 < selected[index]) childrenData.size - 1 else selected[index])?.children as List<T>? ?: emptyList()
    }
  }
}
