/*
 * Shows a vertical list of text items in a bottom dialog. createContentView skips the
 * delegate-based content and inflates a list layout whose RecyclerView is tied to a lazily created
 * ItemAdapter. Items are replaced as a whole list on each change.
 */
package com.netease.cloudmusic.bottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.commonui.BrowserLayoutIds
import com.netease.cloudmusic.commonui.BrowserViewIds

open class CommonListDialog : CommonDialogFragment() {

    protected val adapter: ItemAdapter by lazy {
        ItemAdapter()
    }

    /**
     * Set in createContentView; using it before the view exists throws.
     */
    protected lateinit var recyclerView: RecyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(BrowserLayoutIds.listDialogLayout, container, false).also {
            recyclerView = it.findViewById(BrowserViewIds.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Copies the current items, appends one, and assigns the new list, so the adapter's setter
     * always sees a fresh list. Example: [a] becomes [a, b]. Null items start an empty list.
     */
    fun addItem(item : String) {
        var list = adapter.items?.toMutableList() ?: mutableListOf()
        list.add(BottomItem(0, item))
        adapter.items = list
    }

    fun clearItems() {
        adapter.items = null
    }

    fun setItemClickListener(listener: ItemBinder<BottomItem>) {
        adapter.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
