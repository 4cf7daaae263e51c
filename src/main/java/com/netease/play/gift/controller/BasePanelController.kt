/*
 * Base for panel controllers that adds throttled loading on top of PanelProvider; subclasses
 * supply requestPanel and may override findGift, which returns null here.
 */
package com.netease.play.gift.controller

import android.util.Log
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.Source
import com.netease.play.gift.panel.PanelProvider
import com.netease.play.gift.send.GiftSendController

abstract class BasePanelController(
    protected val viewModel: GiftViewModel
) : PanelProvider<Gift>() {

    /**
     * The pack controller asks this for gifts missing from a pack answer; while it is null those
     * entries are dropped.
     */
    var sendDispatcher: GiftSendController? = null

    /**
     * Example: with lastLoadTime 0 the first call passes the check; an unforced call 10 seconds
     * later is skipped. Subclasses zero lastLoadTime on error so the next call retries.
     */
    fun load(input: Source, init: Boolean, force: Boolean) {
        val now = System.currentTimeMillis()
        val interval = now - lastLoadTime
        // reload at most every 30 seconds unless forced
        if (force || interval > 30000) {
            Log.d("Gift", "loadPanel, force = $force, interval = $interval")
            lastLoadTime = now
            requestPanel(
                PanelRequest(forceRefresh = init).apply {
                    source = input.getSource()
                    sourceId = input.getSourceId()
                }
            )
        }
    }

    open fun findGift(id: Long): Gift? = null
}
