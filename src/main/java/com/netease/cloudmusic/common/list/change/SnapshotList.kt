/*
 * Holds a source's loaded items in a CopyOnWriteArrayList and applies positional edits to it.
 * Readers on other threads iterate a stable copy while writes happen on the main thread. ds is
 * reassigned when another source takes over this snapshot.
 */
package com.netease.cloudmusic.common.list.change

import androidx.annotation.MainThread
import androidx.paging.DataSource
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

class SnapshotList<T>(var ds: DataSource<*, T>) : ListOperator<T> {
    val items = CopyOnWriteArrayList<T>()

    @MainThread
    private fun insertAt(index: Int, another: List<T>) {
        // An index at or past the end appends, so a page requested beyond the current size still
        // lands at the tail.
        if (index >= items.size) {
            items.addAll(another)
        } else {
            // Inserts all items in one copy of the list, instead of shifting items one at a time.
            items.addAll(index, another)
        }
    }

    @MainThread
    private fun removeAt(index: Int, count: Int) {
        // Both bounds are clamped to size; for example, with 5 items, index 3 and count 10 remove
        // items 3 and 4, and index 7 removes nothing.
        val startIndex = min(index, items.size)
        val endIndex = min(index + count, items.size)
        if (endIndex > startIndex) {
            items.subList(startIndex, endIndex).clear()
        }
    }

    @MainThread
    fun insertList(newList: List<T>, index: Int) {
        insertAt(index, newList)
    }

    override fun list(): MutableList<T> {
        return items
    }

    @MainThread
    override fun insert(index: Int, item: T) {
        val list = ArrayList<T>()
        list.add(item)
        insertRange(index, list)
    }

    @MainThread
    override fun insertRange(index: Int, items: List<T>) {
        insertAt(index, items)
    }

    @MainThread
    override fun removeRange(index: Int, count: Int) {
        removeAt(index, count)
    }

    @MainThread
    override fun change(index: Int, item: T) {
        // Out-of-range indexes are ignored.
        if (items.size > index && index >= 0)
            items[index] = item
    }

    @MainThread
    override fun set(items: List<T>) {
        // Clear and addAll are two separate writes, so a reader between them can see an empty
        // list.
        this.items.clear()
        this.items.addAll(items)
    }
}
