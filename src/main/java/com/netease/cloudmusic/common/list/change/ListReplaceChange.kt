/*
 * Overwrites list elements in place, starting at a stored index, with the given items, without
 * changing the list's size.
 */
package com.netease.cloudmusic.common.list.change

class ListReplaceChange<T>(private val startIndex: Int, changeList: List<T>) : ListOperation<T> {
    private val changeItems: List<T> = changeList

    override fun applyTo(list: MutableList<T>) {
        for (i in changeItems.indices) {
            // Items that would land past the end are dropped: size 3, start 2 and two items
            // replace only index 2.
            if (startIndex + i >= list.size) {
                break
            }

            list[startIndex + i] = changeItems[i] // just replace something; no order change
        }
    }

}
