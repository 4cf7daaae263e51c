/*
 * Combines a full-size RecyclerView with a vertical column of index letters at the end edge, and
 * keeps the two in sync in both directions. Subclasses supply the section indexer, the row binder
 * and the two row layouts. onFinishInflate builds both child views, so setData must come after
 * inflation. setData turns the input into title and content rows per letter, adds optional grouped
 * rows at the head or tail, and installs a new adapter, layout manager and header decoration.
 * Dragging or tapping the letter column scrolls the list, and scrolling the list moves the
 * highlighted letter through currentIndex.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.setMarginEnd
import com.netease.lookabroad.appcommon.ColorRes2
import com.netease.lookabroad.appcommon.NavAttrs
import com.netease.lookabroad.appcommon.ViewIds2
import kotlin.math.abs
import kotlin.math.floor

/**
 * 包含 [RecyclerView] 和一个基于字母的目录控件
 */
abstract class LetterIndexView<T> : ConstraintLayout {
    private var dataSource: SectionIndexer<T>? = null
    private var rv: RecyclerView? = null
    private var letterContainer: LinearLayout? = null
    /**
     * Mirrors the rows given to the adapter so scrollToLetter can find positions.
     */
    private val items = mutableListOf<LetterIndexItem<T>>()
    /**
     * Index i here is also child i of letterContainer, which highlightLetter relies on.
     */
    private val letters = mutableListOf<Char>()
    private val letterViews = mutableListOf<View>()
    private var currentIndex = 0
    private var highlightColor = 0
    private var normalColor = 0
    private var touchSlop = 0

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array = context.obtainStyledAttributes(attrs, NavAttrs.LetterIndexListView)
        // Attribute colours override the default highlight and normal colours from resources.
        highlightColor = array.getColor(NavAttrs.LetterIndexListView_highlightColor, resources.getColor(ColorRes2.letterIndexHighlight))
        normalColor = array.getColor(NavAttrs.LetterIndexListView_normalColor, resources.getColor(ColorRes2.letterIndexNormal))
        array.recycle()
        // The pixel distance a finger must travel before the letter touch handler counts the
        // gesture as a drag.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()
        dataSource = provideDataSource()
        rv = RecyclerView(context)
        // 配置 RecyclerView
        rv?.id = ViewIds2.letterIndexList
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }
        addView(rv, params)

        // 配置字母列表
        letterContainer = LinearLayout(context)
        letterContainer?.orientation = LinearLayout.VERTICAL
        val letterParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }
        addView(letterContainer, letterParams)
        letterContainer?.setMarginEnd(ScreenUtils.dpToPx(8f))

        // Handles the whole letter column at once, because each letter view is non-clickable and
        // leaves touches to its parent.
        letterContainer?.setOnTouchListener(object : OnTouchListener {
            private var hasMoved = false
            private var downY = 0f

            private fun viewAt(y: Float, itemHeight: Float, count: Int, group: ViewGroup): View? {
                // Example: a 520 px column with 26 letters gives 20 px rows, so y = 45 gives
                // floor(2.25) = 2, the third letter.
                val letterIndex = floor(y.toDouble() / itemHeight).toInt()
                // A finger dragged above or below the column selects nothing.
                return if (letterIndex in 0 until count) {
                    group.getChildAt(letterIndex)
                } else null
            }

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val y = event.y
                val group = v as? ViewGroup ?: return false
                val childCount = group.childCount
                // The column height is split evenly among the letters.
                val itemHeight = group.measuredHeight.toFloat() / childCount
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (abs(y - downY) > touchSlop) {
                            hasMoved = true
                        }
                        // Every move event clicks the letter under the finger, so dragging scrubs
                        // through sections.
                        viewAt(y, itemHeight, childCount, group)?.performClick()
                    }
                    MotionEvent.ACTION_UP -> {
                        // A tap with no drag selects its letter on release; after a drag the
                        // release adds no extra click.
                        if (!hasMoved) {
                            viewAt(y, itemHeight, childCount, group)?.performClick()
                        }
                        hasMoved = false
                    }
                }
                // Consuming every event keeps the MOVE and UP events coming to this listener.
                return true
            }
        })

        rv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This fires for layout passes as well as user scrolls, so the highlight follows
                // both.
                updateSelectedLetter()
            }
        })
    }

    abstract fun provideDataSource(): SectionIndexer<T>
    abstract fun provideItemListener(): ViewBinder<T>
    @LayoutRes
    abstract fun getTitleLayoutRes(): Int
    @LayoutRes
    abstract fun getNormalLayoutRes(): Int

    /**
     * 如果 [groupedSource] 为 null，则不会分组
     * */
    fun setData(
        data: List<T>,
        groupedSource: GroupedSource<T>?
    ) {
        // Runs first because groupBySection needs the fresh letters list.
        rebuildLetters()
        val result = dataSource?.groupBySection(letters, data)
        val newData = mutableListOf<LetterIndexItem<T>>()
        // Each section becomes one Title row followed by its Content rows, all tagged with the
        // section letter.
        result?.forEach { (key, list) ->
            newData.add(LetterIndexItem<T>(TextSection.Title, null, key))
            newData.addAll(list.map { LetterIndexItem(TextSection.Content, it, key) })
        }
        items.clear()
        // With no grouped source, position is Head, but groupedItems stays empty.
        val position = groupedSource?.position ?: GroupedSource.Position.Head
        val groupedItems = mutableListOf<LetterIndexItem<T>>()
        groupedSource?.getGroups()?.forEach { (title, data) ->
            groupedItems.add(LetterIndexItem(TextSection.Title, null, ' ', true, title))
            groupedItems.addAll(data.map { LetterIndexItem(TextSection.Content, it, ' ', true, title) })
        }
        if (position == GroupedSource.Position.Head) {
            newData.addAll(0, groupedItems)
        } else {
            newData.addAll(groupedItems)
        }
        items.addAll(newData)
        // A new adapter is built on every call, with the row listener set before any holder
        // exists.
        val adapter = LetterIndexAdapter<T>().apply {
            setItemListener(provideItemListener())
        }
        val recyclerView = rv ?: return
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val titleLayoutRes = getTitleLayoutRes()
        val normalLayoutRes = getNormalLayoutRes()
        // If either layout is 0, updateData is skipped and the adapter stays empty.
        if (titleLayoutRes != 0 && normalLayoutRes != 0) {
            adapter.updateData(newData, titleLayoutRes, normalLayoutRes)
        }
        val headerDecoration = LetterHeaderDecoration()
        val decorationCount = recyclerView.itemDecorationCount
        if (decorationCount > 0) {
            repeat(decorationCount) {
                recyclerView.removeItemDecorationAt(it)
            }
        }
        recyclerView.addItemDecoration(headerDecoration)
    }

    /*
    * 滚动到该字母下第一个非分组条目
    * */
    private fun scrollToLetter(letter: Char) {
        // The first non-sticky match is the section's Title row, and an offset of 0 puts it at the
        // top of the list.
        val index = items.indexOfFirst { it.letter == letter && !it.isSticky }
        val layoutManager = rv?.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(index, 0)
    }

    /*
    * 在滚动时更新选中的索引
    * */
    private fun updateSelectedLetter() {
        val layoutManager = rv?.layoutManager as? LinearLayoutManager
        // Falls back to 0 when there is no layout manager; with an empty adapter, the lookup
        // yields no item.
        val position = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val adapter = rv?.adapter as? LetterIndexAdapter<*>
        // The letter of the first visible row picks the highlight; 'A' is used when there is no
        // row.
        var item = adapter?.visibleItems?.getOrNull(position)
        val selectedLetter = item?.letter ?: 'A'
        val newLetterIndex = letters.indexOf(selectedLetter)
        // A letter that is not in letters, such as a grouped row's ' ', leaves the highlight
        // unchanged.
        if (newLetterIndex != -1) {
            highlightLetter(currentIndex, newLetterIndex)
        }
    }

    /**
     * Resets the previously highlighted child to the normal colour before colouring the new one,
     * then records it.
     */
    private fun highlightLetter(prevIndex: Int, index: Int) {
        (letterContainer?.getChildAt(prevIndex) as? TextView)?.setTextColor(normalColor)
        (letterContainer?.getChildAt(index) as? TextView)?.setTextColor(highlightColor)
        currentIndex = index
    }

    /*
    *  根据 [dataSource] 重新创建字母目录
    * */
    private fun rebuildLetters() {
        letters.clear()
        letterViews.forEach {
            letterContainer?.removeView(it)
        }
        letterContainer?.requestLayout()
        // The indexer's sections are used when present, with A to Z otherwise.
        letters.addAll(dataSource?.getSections() ?: ('A'..'Z'))
        letters.forEachIndexed { index: Int, c: Char ->
            val letterView = TextView(context)
            letterView.text = c.toString()
            letterView.textSize = 10f
            letterView.setTextColor(normalColor)
            letterView.typeface = Typeface.DEFAULT_BOLD
            letterView.includeFontPadding = false
            letterView.gravity = Gravity.CENTER
            // Highlights this letter, then scrolls to its section.
            letterView.setOnClickListener {
                ClickTracker.beginClick(it)
                highlightLetter(currentIndex, index)
                scrollToLetter(c)
                ClickTracker.endClick(it)
            }

            // setOnClickListener makes the view clickable, so this line is placed after it; the
            // click now comes only from performClick in the column's touch listener.
            letterView.isClickable = false
            // 字母宽度固定为 16dp
            letterContainer?.addView(letterView, LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(16f),
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            // These views are removed from the container the next time the letters are rebuilt.
            letterViews.add(letterView)
        }
    }
}
