/*
 * Maps view ids to click binders in a SparseArray; the registry treats id 0 as the catch-all
 * entry, and a put replaces the earlier binder for that id.
 */
package com.netease.cloudmusic.common.nova.autobind

import android.util.SparseArray
import com.netease.cloudmusic.common.list.ItemBinder

open class ListenerSet<T> {
    private val listeners: SparseArray<ItemBinder<in T>> = SparseArray()
    fun putListener(id: Int, listener: ItemBinder<in T>) {
        listeners.put(id, listener)
    }

    fun getListener(id: Int): ItemBinder<in T>? {
        return listeners.get(id)
    }
}
