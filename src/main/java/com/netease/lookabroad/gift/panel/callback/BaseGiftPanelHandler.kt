/*
 * Base send callback for gift panel pages. It holds the dialog, the shared panel UI info and the
 * view model, and reads the current batch level and count from the view model's batch info. Its
 * defaults refuse batching, pass every limit check, use a step and free count of 1, and ignore
 * count, commit and sent events. Subclasses override these and must implement item selection.
 */
package com.netease.lookabroad.gift.panel.callback

import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.send.counter.SendCallback

abstract class BaseGiftPanelHandler(protected val host: CommonDialogFragment, protected val uiInfo: GiftPanelUIInfo, protected val viewModel: PanelViewModel) : SendCallback<PackItem> {
    /**
     * Read at construction, so the dialog must already have a context when a handler is created,
     * or requireContext throws.
     */
    protected val context = host.requireContext()
    var listener: PackSendCallback? = null

    protected val currentLevel: Int
        get() {
            val info = viewModel.batchInfo.value
            // With no batch info set, the level falls back to 0 and the count below falls back to
            // 1.
            return info?.level ?: 0
        }

    protected val currentNum: Int
        get() {
            val info = viewModel.batchInfo.value
            return info?.num ?: 1
        }

    override fun canBatch(data: PackItem): Boolean = false

    override fun onCountChanged(data: PackItem, count: Int) {
    }

    override fun onCommit(data: PackItem, count: Int, batchKey: String?) {
    }

    abstract fun onItemSelected(item: PackItem?)

    override fun checkLimit(data: PackItem, limit: Int, count: Int): Boolean = true

    override fun onSent(data: PackItem, count: Int) {
    }

    override fun getStep(data: PackItem): Int = 1

    override fun getFreeCount(data: PackItem): Int = 1

    companion object

}
