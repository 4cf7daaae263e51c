/*
 * Holds a layer's placement rectangle and its drawing priority.
 */
package com.netease.cloudmusic.im.queue.anim.ui

import android.graphics.Rect

class AnimConfig(public val rect: Rect, public val priority: Int)
