/*
 * Holds observable flags and a count for the panel's bottom area, so bound views update when they
 * change; it starts unselected, disabled and hidden, with a batch count of 0.
 */
package com.netease.lookabroad.gift.panel.meta

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

class GiftPanelUIInfo constructor() {
    /**
     * 是否选中
     */
    val selected = ObservableBoolean(false)

    /**
     * 当前连送信息的数量
     */
    val batchNum = ObservableInt(0)

    /**
     * 是否禁用
     */
    val disable = ObservableBoolean(true)

    /**
     * 底部布局是否显示
     */
    val bottomVisible = ObservableBoolean(false)

    fun markDisabled(context: Context) {
        disable.set(true)
    }

    fun markEnabled(context: Context) {
        disable.set(false)
    }

}
