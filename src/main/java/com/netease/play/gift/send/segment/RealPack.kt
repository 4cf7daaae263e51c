package com.netease.play.gift.send.segment

import android.os.Handler
import androidx.lifecycle.Observer
import com.netease.play.gift.send.GiftSendParams

/**
 * The context one send runs through: its segments in order, the request, and what is sent (a
 * gift or a backpack item). Each pipeline says how the holding changes and where the selection
 * goes.
 */
abstract class RealPack<T>(
    segments: List<Segment<*>>,
    params: GiftSendParams,
    pendingRunnables: Map<String, Runnable>,
    handler: Handler,
    data: T,
    observer: Observer<*>?
) : AbstractSegmentContext<T>(segments, params, pendingRunnables, handler, data, observer) {

    /** The request being sent, handed on with the selection it made. */
    fun getCallback(): GiftSendParams = request
}
