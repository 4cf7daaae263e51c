/*
 * A comment entry with id 0, type VIEWER_COMMENT and flex weight 1.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.meta

class CommentButton : ButtonInfo(0) {
    init {
        buttonType = VIEWER_COMMENT
        weight = 1f
    }
}
