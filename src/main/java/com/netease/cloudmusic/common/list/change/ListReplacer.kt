/*
 * Replaces the target list's whole contents with the given items, in their order.
 */
package com.netease.cloudmusic.common.list.change

class ListReplacer<T>(private val items: List<T>) : ListOperation<T> {

    override fun applyTo(list: MutableList<T>) {
        list.clear()
        list.addAll(items)
    }
}
