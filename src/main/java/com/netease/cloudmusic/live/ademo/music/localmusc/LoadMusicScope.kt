/*
 * Loads local music for the view model as a suspend lambda run in a coroutine scope, starting the
 * MediaStore scan and, when withDb is set, the database read at the same time, then publishing the
 * results and clearing the loading flag.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class LoadMusicScope(
    private val viewModel: LocalMusicViewModel,
    private val withDb: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loading.postValue(true)
        val scanJob = scope.async {
            viewModel.scanMediaStore()
        }
        var dbJob: Deferred<List<MusicInfo>>? = null
        if (withDb) {
            dbJob = scope.async {
                viewModel.loadMusicFromDb()
            }
        }
        // The scan is awaited before the database read, but both are already running, so the total
        // wait is roughly the longer of the two.
        val scanMusicList = scanJob.await()
        val dbMusicList = dbJob?.await()
        viewModel.displayedMusic.postValue(scanMusicList)
        if (withDb) {
            // A null or empty database list becomes an empty mutable list, so addMusicList always
            // receives a list.
            viewModel.player.addMusicList(dbMusicList?.takeIf { !it.isNullOrEmpty() } ?: mutableListOf())
            viewModel.allMusicLiveData.postValue(viewModel.player.copyPlaylist())
        }
        viewModel.loading.postValue(false)
    }
}
