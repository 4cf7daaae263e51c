package com.netease.cloudmusic.im

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by IMImpl.runOnWorker: runs the given block
internal class WorkerTaskCoroutine(private val block: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * The block is not suspending, so long work occupies the worker thread until it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
