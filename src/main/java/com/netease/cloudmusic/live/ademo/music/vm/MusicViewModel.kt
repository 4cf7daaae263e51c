/*
 * Music list view model. createSource gives the paging base class a MusicSelectedListRepo. Each
 * successful load replaces the playlist engine's list and republishes its copy through musicList.
 * player is lateinit and must be assigned before a load result or a playback failure arrives.
 */
package com.netease.cloudmusic.live.ademo.music.vm

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.Resource
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel
import com.netease.cloudmusic.core.player.OnResultCallback
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.meta.MusicMode
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine
import com.netease.cloudmusic.live.ademo.music.playback.MusicResourceLoader

class MusicViewModel : PagingViewModel<Long, MusicInfo>() {

    companion object {
        fun obtainFrom(fragment: Fragment): MusicViewModel {
            // Keyed on the hosting activity, so every fragment of one activity shares one
            // instance.
            return ViewModelProvider(fragment.requireActivity())[MusicViewModel::class.java]
        }
    }

    lateinit var player: MusicPlaylistEngine

    private val pageNumber = MutableLiveData<Int>()
    private val mode = MutableLiveData<MusicMode>()
    private val repository = MusicLoadDataSource(viewModelScope)

    private val playerCallback = object : OnResultCallback<MusicInfo> {

        override fun onSuccess(info: MusicInfo) {
        }

        override fun onFailure(info: MusicInfo) {
            // Skip to the next track when there is one, otherwise stop playing
            if (player.getPlaylistSize() > 1) {
                player.playNext()
            } else {
                player.stopPlayback()
            }
        }
    }

    private val controller = MusicResourceLoader(repository, playerCallback)
    private val loader by lazy { MusicAccompanimentSource(viewModelScope) }

    val musicList = MutableLiveData<List<MusicInfo>?>(mutableListOf())

    private val listSize = MutableLiveData<Int>()
    private val distinctListSize = listSize.distinctUntilChanged()

    init {
        // These forever observers are never removed. Every musicList change writes its size to
        // listSize. distinctUntilChanged passes a count only when it differs, so sizes 3 then 3
        // reach onCountChanged once.
        musicList.observeForever(::updateListSize)
        distinctListSize.observeForever(::onCountChanged)
        completeData.observeForever(::onLoadResult)
    }

    private fun updateListSize(list: List<MusicInfo>?) {
        listSize.value = list?.size ?: 0
    }

    private fun onCountChanged(count: Int?) {
    }

    private fun onLoadResult(result: Resource<*>) {
        if (result.status == LoadState.SUCCESS) {
            (result.data as List<MusicInfo>?)?.let {
                // musicList takes copyPlaylist rather than the loaded list, so it shows what the
                // engine holds after the replace.
                player.replaceMusicList(it, true)
                musicList.value = player.copyPlaylist()
            }
        }
    }

    override fun createSource(): BaseListingSource<Long, MusicInfo> {
        return MusicSelectedListRepo(viewModelScope)
    }
}
