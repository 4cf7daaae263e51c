/*
 * Base for send steps that wrap a caller's observer in a segment chain: handle lets the subclass
 * prepare the observer, builds a segment context from it and the params, and starts that context
 * unless it is null.
 */
package com.netease.play.gift.panel

import androidx.lifecycle.Observer
import com.netease.play.gift.send.GiftSendParams
import com.netease.play.gift.send.segment.Segment

abstract class ObserverSegment<P, O : Observer<*>>(
    @JvmField var dispatcher: BaseGiftController<P, O>
) : Segment.PropertyUpdater {

    protected abstract fun prepareObserver(observer: O): O

    protected abstract fun createSegment(sender: GiftSendParams, observer: O): Segment.SegmentContext<*>?

    fun handle(sender: GiftSendParams, observer: O) {
        createSegment(
            sender, prepareObserver(
                observer
            )
        )?.runNext()
    }
}
