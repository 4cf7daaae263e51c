/*
 * Wraps a fixed coroutine context as a scope; closing it cancels that context's job, so a tag
 * store can stop its coroutines.
 */
package com.netease.live.im.chatroom

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class ContextScope(private val context: CoroutineContext) : Closeable, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        coroutineContext.cancel()
    }
}
