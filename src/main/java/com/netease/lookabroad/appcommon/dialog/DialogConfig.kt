package com.netease.lookabroad.appcommon.dialog

class DialogConfig {
    private var type = 1
    var title: String? = null
    var positiveButton: LabelButton? = null
    var negativeButton: LabelButton? = null
    var buttons: List<TextButton>? = null
    var contentView: DialogOptions? = null
    var cancelable = true
    /**
     * This is always null; setCustomView does not change it.
     */
    val customView: DialogHelper? = null
    var canceledOnTouchOutside: Boolean = true

    fun setCustomView(helper: DialogHelper?) {
        // The helper is not kept.
    }

    companion object
}
