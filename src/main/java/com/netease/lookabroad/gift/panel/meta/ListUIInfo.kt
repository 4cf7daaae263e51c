/*
 * Holds an observable empty flag for a list, which starts as empty.
 */
package com.netease.lookabroad.gift.panel.meta

import androidx.databinding.ObservableBoolean

class ListUIInfo {
    /**
     * 列表是否是空的
     */
    val empty = ObservableBoolean(true)

}
