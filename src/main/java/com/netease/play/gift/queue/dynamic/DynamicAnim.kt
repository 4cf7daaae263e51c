/*
 * Base for queued gift animations, each of which must report the absolute bottom of its landing
 * point.
 */
package com.netease.play.gift.queue.dynamic

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.anim.AnimMeta

abstract class DynamicAnim<MSG : AbsMessage> (msg: MSG): AnimMeta<MSG>(msg) {

    /**
     * 动画在整个展示区域的offset + poi的落点得到poi的绝对位置
     */
    abstract fun getBottom(context: Context): Float

}
