package com.netease.play.gift.queue.dynamic

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.PriorityMessageQueue

/**
 * Queue of dynamic animations keyed by the given message types, rendered through
 * DynamicAnimRenderer.
 */
abstract class DynamicAnimQueue internal constructor(
    vararg type: Int
) : PriorityMessageQueue<AbsMessage, DynamicAnim<*>, DynamicAnimRenderer>(*type) {

    /**
     * 当动画所需要的view准备好之后调用
     */
    abstract fun onAnimReady(anim: DynamicAnim<*>?)
}
