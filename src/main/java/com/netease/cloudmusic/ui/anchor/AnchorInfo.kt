/*
 * Holds two view ids; zero on both sides means no anchor.
 */
package com.netease.cloudmusic.ui.anchor

/**
 * View锚点信息，用于描述View应该插入在谁的前面和后面的View
 */
class AnchorInfo(var before: Int = 0, var after: Int = 0) {

    fun isEmpty(): Boolean {
        return before == 0 && after == 0
    }
}
