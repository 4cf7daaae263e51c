package com.netease.lookabroad.gift.panel.meta

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

/**
 * Disabled by default until markEnabled is called.
 */
class GiftPanelUIInfo constructor() {
    /**
     * 是否选中
     */
    private val selected = ObservableBoolean(false)

    /**
     * 当前连送信息的数量
     */
    private val batchNum = ObservableInt(0)

    /**
     * 是否禁用
     */
    private val disable = ObservableBoolean(true)

    /**
     * 底部布局是否显示
     */
    private val bottomVisible = ObservableBoolean(false)


    /**
     * The context argument is not used; only the disable flag changes.
     */
    fun markDisabled(context: Context) {
        disable.set(true)
    }

    fun markEnabled(context: Context) {
        disable.set(false)
    }

    fun getBatchNum(): ObservableInt = batchNum

    fun getDisable(): ObservableBoolean = disable

    fun getBottomVisible(): ObservableBoolean = bottomVisible

}
