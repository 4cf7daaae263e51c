package com.netease.cloudmusic.bottom

import android.os.Bundle

/**
 * A dialog launch kept for later, while a dialog of higher priority (or a blocking one) shows.
 */
class DialogRequest(
    private val dialogClass: Class<*>,
    private val args: Bundle?,
    private val allowStateLoss: Boolean,
    private val callback: Any?
) {
    fun dialogClass(): Class<*> = dialogClass

    fun args(): Bundle? = args

    fun allowStateLoss(): Boolean = allowStateLoss

    fun callback(): Any? = callback
}
