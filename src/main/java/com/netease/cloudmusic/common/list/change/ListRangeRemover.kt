/*
 * Removes removeCount items that follow the first keepCount items and rebuilds the list in place
 * from the kept head and the remaining tail. For example, size 10, keep 3 and remove 4 leaves
 * indices 0 to 2 and 7 to 9.
 */
package com.netease.cloudmusic.common.list.change

import kotlin.math.min

class ListRangeRemover<T>(private val keepCount: Int, private val removeCount: Int) : ListOperation<T> {

    override fun applyTo(list: MutableList<T>) {
        try {
            val newList = mutableListOf<T>()

            newList.addAll(list.subList(0, min(keepCount, list.size)))

            // When keepCount plus removeCount reaches the size, there is no tail and only the head
            // stays.
            if (keepCount + removeCount < list.size) {
                newList.addAll(list.subList(keepCount + removeCount, list.size))
            }

            list.clear()
            list.addAll(newList)
        } catch (e : IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
