package com.netease.cloudmusic.dialog

/**
 * A page part that may consume the back press before its host handles it.
 */
interface BackPressHandler {
    /** True when the back press was consumed here. */
    fun onBackPressed(): Boolean
}
