/*
 * A coroutine scope whose close() cancels its whole context, so it can be stored and disposed as a
 * Closeable.
 */
package com.netease.play.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

internal class ClosableCoroutineScope(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
