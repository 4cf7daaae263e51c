package com.netease.lookabroad.appcommon.dialog

class DialogSettings {
    private var type = 1
    var title: String? = null
    var positiveButton: LabelButton? = null
    var negativeButton: LabelButton? = null
    var buttons: List<TextButton>? = null
    var contentView: DialogOptions? = null
    var cancelable = true
    /**
     * Set from the builder's style; a non-null one makes the dialog log its impression and display.
     */
    var customView: DialogHelper? = null
    var canceledOnTouchOutside: Boolean = true


    companion object
}
