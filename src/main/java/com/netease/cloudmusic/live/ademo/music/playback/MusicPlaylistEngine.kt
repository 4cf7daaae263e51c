/*
 * Adds list handling for MusicInfo to MusicPlayer, with MusicPlayerController as the engine. The
 * first non-empty list creates the playlist and later lists are passed to updateList. A replace
 * resets and refills the playlist, optionally restoring the item that was current. A completed
 * track schedules the next one after four seconds, and removal updates the state and the size
 * LiveData.
 */
package com.netease.cloudmusic.live.ademo.music.playback

import com.netease.cloudmusic.core.player.MusicPlayer
import com.netease.cloudmusic.core.player.createPlaylist
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.log.Logger2

class MusicPlaylistEngine(outerEngine: MusicPlayerController) : MusicPlayer<MusicInfo>(outerEngine) {

    private val engine2 = outerEngine

    override fun addMusicList(list: List<MusicInfo>) {
        // An empty list leaves the playlist untouched.
        if (list.isNullOrEmpty() == true) {
            return
        }
        // addAll into a new ArrayList, so later changes to the caller's list do not reach the
        // playlist.
        val musicList = ArrayList<MusicInfo>()
        musicList.addAll(list)
        if (playlist.size() == 0) {
            // On first fill the first item becomes current.
            playlist = createPlaylist(playMode, musicList, musicList[0], 10000)
        } else {
            playlist.updateList(musicList, playlist.size(), null, null)
        }
    }

    fun replaceMusicList(list: List<MusicInfo>, keepCurrent: Boolean) {
        if (!keepCurrent) {
            playlist.reset()
            addMusicList(list)
        } else {
            // The current item is captured before reset clears it, then set again after the
            // refill.
            val current = playlist.getCurrent()
            playlist.reset()
            addMusicList(list)
            playlist.setCurrent(current)
        }
    }

    override fun onPlayComplete() {
        // Playing stays true and the state is 5 during the 4000 ms gap before playNext runs on the
        // handler.
        playingLiveData.value = true
        changeState(5)
        handler.postDelayed({ playNext() }, 4000)
        Logger2.log("MusicPlayer", "complete")
    }


    override fun removeMusic(musicInfo: MusicInfo) {
        // Read before removal, because afterwards the current item may already have changed.
        val currentMusic = playlist.getCurrent()
        val removedMusic = playlist.removeMusic(musicInfo)
        // The state goes to -1 and the current item is refreshed when removal returns null or the
        // removed id matches the current one. Otherwise only the size is updated.
        if (removedMusic == null) {
            changeState(-1)
            updateCurrentMusic()
        } else if (currentMusic != null && currentMusic.id == musicInfo.id) {
            changeState(-1)
            updateCurrentMusic()
        }
        sizeLiveData.value = playlist.size()
    }


}
