package com.netease.cloudmusic.im

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by IMImpl.runOnUI: runs the given block
internal class UiTaskCoroutine(private val block: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the block synchronously; the dispatcher is chosen by the launcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
