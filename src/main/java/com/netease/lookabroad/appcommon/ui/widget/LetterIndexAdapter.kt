/*
 * Backs the letter-indexed list with a flat list of LetterIndexItem rows, where title rows and
 * content rows inflate different layouts. LetterIndexView creates it, sets the item listener, then
 * calls updateData with the rows and both layout resources; holders are created and bound only
 * after that. visibleItems exposes the same row list so the header decoration and the scroll
 * handling can read the row at a position.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker

internal class LetterIndexAdapter<T> : RecyclerView.Adapter<ContentVH<T>>() {

    private val items = mutableListOf<LetterIndexItem<T>>()
    private var itemListener: ViewBinder<T>? = null

    /**
     * This is the same list object as items, not a copy, so it reflects every updateData call.
     */
    val visibleItems: List<LetterIndexItem<T>> = items

    private var titleLayoutRes = 0
    private var normalLayoutRes = 0

    /**
     * Title holders get the letter, sticky flag and group title; normal holders get only the
     * item's data.
     */
    fun bindItem(holder: ContentVH<T>, position: Int) {
        val item = items[position]
        when (holder) {
            is TitleContentVH -> holder.bindTitle(item.letter, item.isSticky, item.additionalTitle)
            is NormalContentVH -> @Suppress("UNCHECKED_CAST") holder.bindItem(items[position].data as T)
        }
    }

    /**
     * View type 0 inflates the title layout and any other type inflates the normal layout,
     * matching getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentVH<T> {
       return if (viewType == 0) {
            TitleContentVH(
                LayoutInflater.from(parent.context).inflate(titleLayoutRes, parent, false),
                itemListener
            )
        } else {
            NormalContentVH(
                LayoutInflater.from(parent.context).inflate(normalLayoutRes, parent, false),
                itemListener
            )
        }
    }

    /**
     * The layout resources start at 0, so this must run before any holder is inflated.
     */
    fun updateData(data: List<LetterIndexItem<T>>, titleLayoutRes: Int, normalLayoutRes: Int) {
        this.titleLayoutRes = titleLayoutRes
        this.normalLayoutRes = normalLayoutRes
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Each holder receives the listener when it is created, so setting it later does not reach
     * holders that already exist.
     */
    fun setItemListener(listener: ViewBinder<T>?) {
        itemListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Title rows map to 0 and every other section maps to 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].viewType) {
            TextSection.Title -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: ContentVH<T>, position: Int) {
        bindItem(holder, position)
        ClickTracker.onViewHolderBound(holder, position)
    }
}
