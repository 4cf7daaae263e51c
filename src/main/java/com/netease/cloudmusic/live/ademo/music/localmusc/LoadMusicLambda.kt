/*
 * Runs LoadMusicScope with the view model and force flag on the IO dispatcher, then passes the
 * availability result to the optional callback.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadMusicLambda(
    private val onResult: ((Boolean) -> Unit)?,
    private val viewModel: LocalMusicViewModel,
    private val force: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until loading finishes, so the check below runs after loading; null
        // and empty lists both count as no music.
        withContext(Dispatchers.IO, LoadMusicScope(viewModel, force))
        // Reports whether any music is available after loading
        onResult?.invoke(!viewModel.allMusicLiveData.value.isNullOrEmpty() || !viewModel.displayedMusic.value.isNullOrEmpty())
    }
}
