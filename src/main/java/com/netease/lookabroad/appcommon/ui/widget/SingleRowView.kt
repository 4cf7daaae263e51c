/*
 * Single vertical picker column: a RecyclerView whose list is padded with two empty items at each
 * end, so every data item can scroll into the third slot. When scrolling stops, the offset is
 * rounded to the nearest item and snapped there, and a changed position goes to
 * RowAdapter.selectRow, which moves the isExpanded highlight and calls the select callback.
 * setItems loads a new list and then, on a posted runnable, scrolls to and selects the requested
 * index.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.ColorRes2
import com.netease.lookabroad.appcommon.ViewIds2

class SingleRowView<T : TreeItem> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
  /**
   * Used as the height of every item in the scroll math, since the list is vertical.
   */
  private val itemWidth = ScreenUtils.dpToPxInt(48f)
  private val adapter = RowAdapter<T>()
  /**
   * Column index assigned by MultiRowView and read back in its select callback.
   */
  var rowIndex = 0

  /**
   * The setter only forwards the function to the adapter, which holds the callback that is
   * actually invoked.
   */
  var selectCallback: ((index: Int, data: T) -> Unit)? = null
    set(f) {
      adapter.setCallback(f)
    }


  /**
   * Data index snapped to the top slot; compared with each snap result to tell whether the
   * selection changed.
   */
  private var selectedPosition = 0

  private var recyclerView: RecyclerView? = null

  init {
    recyclerView = RecyclerView(context)
    addView(recyclerView, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    adapter.setCallback(selectCallback)
    recyclerView?.layoutManager = LinearLayoutManager(context)
    recyclerView?.adapter = adapter
    recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
    recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // 滚动到特定位置
          val offset = this@SingleRowView.computeScrollOffset(recyclerView)
          // Rounds to the nearest item. With itemWidth 96px, offset 150 gives 150/96 = 1 with
          // remainder 54 ≥ 48, so 2; offset 130 leaves remainder 34, so 1.
          val scrollTo = if (offset % itemWidth >= itemWidth / 2) {
            offset / itemWidth + 1
          } else {
            offset / itemWidth
          }
          val changed = selectedPosition != scrollTo
          selectedPosition = scrollTo
          (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(scrollTo, 0)
          // Snapping back onto the same item selects nothing and fires no callback.
          if (changed) {
            adapter.selectRow(selectedPosition)
          }
        }
      }
    })
  }

  /**
   * Total scrolled distance in pixels, assuming every item is itemWidth tall: first visible
   * position 3 with its top at -20px and itemWidth 96 gives 3*96+20 = 308. Returns 0 without a
   * LinearLayoutManager.
   */
  private fun computeScrollOffset(recyclerView: RecyclerView): Int {
    val manager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return 0
    val position = manager.findFirstVisibleItemPosition()
    val offset = manager.findViewByPosition(position)?.top ?: 0
    return position * itemWidth - offset
  }

  /**
   * An index past the end is clamped to the last item; empty data gives -1. The item is marked
   * expanded here because selectRow returns early when the index equals the adapter's current one,
   * and the scroll and select are posted so they run after the data change above.
   */
  fun setItems(data: List<T>, selectedIndex: Int) {
    val index = if (data.size - 1 < selectedIndex) data.size - 1 else selectedIndex
    selectedPosition = index
    adapter.setRowItems(data)
    data.getOrNull(index)?.isExpanded = true
    recyclerView?.post {
      (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(selectedPosition, 0)
      adapter.selectRow(selectedPosition)
    }
  }

  open inner class BaseRowVH(itemViewRoot: View): RecyclerView.ViewHolder(itemViewRoot) {
    open fun bind(item: Any) {
    }
  }

  inner class SingleRowViewHolder<T: TreeItem>(val itemRoot: View) : BaseRowVH(itemRoot) {

    private val titleView: TextView by lazy {
      itemRoot.findViewById<TextView>(ViewIds2.title)
    }

    /**
     * Shows the title in the selected color when isExpanded is set, otherwise in the normal color;
     * values that are not TreeItem are ignored.
     */
    override fun bind(item: Any) {
      val data = (item as? TreeItem)
      data?.let {
        titleView.text = it.getTitle()
        titleView.setTextColor(if (it.isExpanded) resources.getColor(ColorRes2.pickerTextSelected) else resources.getColor(ColorRes2.pickerTextNormal))
      }
    }
  }

  inner class SingleRowEmptyViewHolder(itemViewRoot: View) : BaseRowVH(itemViewRoot)

  inner class RowAdapter<T: TreeItem>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectCallback: ((index: Int, data: T) -> Unit)? = null
    private val items = mutableListOf<TreeItem>()
    /**
     * Two EmptyItem instances reused at both ends of the list, so data index i sits at adapter
     * position i+2.
     */
    private val paddingItems: List<EmptyItem> = (0..1).map { EmptyItem() }
    private var selectedIndex: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRowVH {
      return if (viewType == 0) {
        SingleRowEmptyViewHolder(LayoutInflater.from(parent.context).inflate(AppResourceLayouts.layout_single_row_empty, parent, false))
      } else {
        SingleRowViewHolder<T>(LayoutInflater.from(parent.context).inflate(AppResourceLayouts.layout_single_row, parent, false))
      }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
      // EmptyItem padding gets view type 0 and the empty layout; every other item gets type 1.
      return if (items[position] is EmptyItem) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      bindRow(holder as SingleRowView<*>.BaseRowVH, position)
      ClickTracker.track(holder, position)
    }

    fun bindRow(holder: SingleRowView<*>.BaseRowVH, position: Int) {
      holder.bind(items[position])
    }

    /**
     * Moves the highlight from the old data index to row, both shifted by the two leading padding
     * items. Does nothing, callback included, when row is already selected; an out-of-range
     * position highlights the last list item instead.
     */
    fun selectRow(row: Int) {
      if (row == selectedIndex) {
        return
      }
      // unselect first
      val firstIndex = selectedIndex + 2
      if (firstIndex >= 0 && firstIndex < items.size) {
        items[firstIndex].isExpanded = false
        notifyItemChanged(firstIndex)
      }

      selectedIndex = row
      val selectedPos = row + 2
      if (selectedPos >= 0 && selectedPos < items.size) {
        items[selectedPos].isExpanded = true
        notifyItemChanged(selectedPos)
      } else {
        items[items.size - 1].isExpanded = true
        notifyItemChanged(items.size - 1)
      }

      // The callback fires only for items of type Noraml.
      if (items[selectedPos].type == TreeItem.TreeItemType.Noraml) {
        selectCallback?.invoke(row, items[selectedPos] as T)
      }
    }

    /**
     * Clears the old highlight before the list is replaced, because selectedIndex itself is kept;
     * the same padding items wrap both ends.
     */
    fun setRowItems(rowItems: List<T>) {
      items.getOrNull(selectedIndex + 2)?.isExpanded = false
      items.clear()
      items.addAll(paddingItems)
      items.addAll(rowItems)
      items.addAll(paddingItems)
      notifyDataSetChanged()
    }

    fun setCallback(callback: ((index: Int, data: T) -> Unit)?) {
      selectCallback = callback
    }
  }
}
