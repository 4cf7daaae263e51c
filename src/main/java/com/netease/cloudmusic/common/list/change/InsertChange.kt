/*
 * Inserts a fixed batch of items into a mutable list at a stored index, appending them at the end
 * when the index is at or past the list's size.
 */
package com.netease.cloudmusic.common.list.change

class InsertChange<T>(private val insertIndex: Int, insertList: List<T>) : ListOperation<T> {
    private val insertItems: List<T> = insertList

    override fun applyTo(list: MutableList<T>) {
        if (insertIndex >= list.size) {
            list.addAll(insertItems)
        } else {
            // Rebuilds through a copy: list [a,b,c] with index 1 becomes [a] + items + [b,c], then
            // the original list's contents are replaced.
            val tempList = arrayListOf<T>()
            tempList.clear()
            tempList.addAll(list.subList(0, insertIndex))
            tempList.addAll(insertItems)
            tempList.addAll(list.subList(insertIndex, list.size))
            list.clear()
            list.addAll(tempList)
        }
    }
}
