/*
 * A list operation that empties the given list in place when applied.
 */
package com.netease.cloudmusic.common.list.change

class ClearChange<T> : ListOperation<T> {
    override fun applyTo(list: MutableList<T>) {
        list.clear()
    }
}
