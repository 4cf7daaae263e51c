/*
 * Implements PlayerEngine for MusicInfo on top of an optional ICloudMusicLive player. play either
 * loads a local file or picks tracks by play mode, then starts playback and tells the listener.
 * The play mode lives in the shared playMode LiveData: startByMode reads it, may rewrite it when
 * the preferred track is missing, and publishes the loaded tracks as a MusicMode in
 * playModeDetail. Player calls use safe calls, so with a null player they do nothing and position
 * and duration read 0, yet the listener is still notified. Set the listener before play so it
 * receives onStart.
 */
package com.netease.cloudmusic.live.ademo.music.playback

import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.core.player.PlayerEngine
import com.netease.cloudmusic.core.player.PlayerListener
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.meta.MusicMode
import com.netease.cloudmusic.live.ademo.music.meta.getFilePath
import com.netease.cloudmusic.live.ademo.music.meta.isAvailable
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.play.player.push.ICloudMusicLive

class MusicPlayerController(private val player: ICloudMusicLive?, private val playMode: MutableLiveData<Int>, private val playModeDetail: MutableLiveData<MusicMode>) : PlayerEngine<MusicInfo> {

    private var currentPlayMode: Int = 0
    val playModeValue: Int
        get() {
            // A null LiveData value counts as mode 0.
            return playMode.value ?: 0
        }
    private var listener: PlayerListener? = null


    // picks the tracks to load for the current play mode
    private fun startByMode(info: MusicInfo) {
        // Track types are 0, 1 and 2, labelled in the logs as MUSIC_R, ACCOMPANIMENT_R_MUSIC and
        // ACCOMPANIMENT_R_ACCOMPANY. Mode 0 prefers type 1 with type 2 as the extra track, then
        // falls back to 0, then to 2. Mode 1 prefers type 2 with type 1 as the extra track, then
        // falls back to 1, then to 0. In mode 0 with no type available no branch runs, so neither
        // start nor stop is called.
        val pair = MusicMode()
        when (playModeValue) {
            0 -> if (info.isAvailable(1)) {
                player?.addMusic(info.getFilePath(1), 1)
                pair.music = true
                var s = "music start, AudioType.ACCOMPANIMENT_R_MUSIC, "
                if (info.isAvailable(2)) {
                    player?.addMusicEx(info.getFilePath(2), 1)
                    pair.accompaniment = true
                    s += " ACCOMPANIMENT_R_ACCOMPANY"
                }
                // choice and originalChoice mark the selected loaded track: 0 for the type 1 or
                // type 0 music track, 1 for the type 2 track.
                pair.choice = 0
                pair.originalChoice = 0
                // Published before startPlayback, so observers already see the loaded tracks when
                // onStart fires.
                playModeDetail.value = pair
                startPlayback(s)
            } else if (info.isAvailable(0)) {
                player?.addMusic(info.getFilePath(0), 1)
                pair.music = true
                pair.accompaniment = false
                pair.choice = 0
                pair.originalChoice = 0
                playModeDetail.value = pair
                startPlayback("music start, AudioType.MUSIC_R")
            } else if (info.isAvailable(2)) {
                player?.addMusic(info.getFilePath(2), 1)
                pair.music = false
                pair.accompaniment = true
                pair.choice = 1
                pair.originalChoice = 1
                playModeDetail.value = pair
                // The mode is switched to match the only track loaded. For example, in mode 0 with
                // just type 2 present, the mode becomes 1 and later tracks prefer type 2.
                setPlayMode(1)
                startPlayback("music start, AudioType.ACCOMPANIMENT_R_ACCOMPANY")
            }
            1 -> if (info.isAvailable(2)) {
                player?.addMusic(info.getFilePath(2), 1)
                pair.accompaniment = true
                var s = "music start, AudioType.ACCOMPANIMENT_R_ACCOMPANY, "
                if (info.isAvailable(1)) {
                    player?.addMusicEx(info.getFilePath(1), 1)
                    pair.music = true
                    s += " ACCOMPANIMENT_R_MUSIC"
                }
                pair.choice = 1
                pair.originalChoice = 1
                playModeDetail.value = pair
                startPlayback(s)
            } else if (info.isAvailable(1)) {
                player?.addMusic(info.getFilePath(1), 1)
                pair.music = true
                pair.accompaniment = false
                pair.choice = 0
                pair.originalChoice = 0
                // In mode 1 with only type 1 present, the mode drops to 0 and choice is 0.
                setPlayMode(0)
                playModeDetail.value = pair
                startPlayback("music start, AudioType.ACCOMPANIMENT_R_MUSIC")
            } else if (info.isAvailable(0)) {
                player?.addMusic(info.getFilePath(0), 1)
                pair.music = true
                pair.accompaniment = false
                pair.choice = 0
                pair.originalChoice = 0
                setPlayMode(0)
                playModeDetail.value = pair
                startPlayback("music start, AudioType.MUSIC_R")
            } else {
                stop(info)
            }
            else -> stop(info)
        }
    }


    private fun startPlayback(message: String) {
        player?.startMusicPlay()
        getListener()?.onStart()
        // With a null player the log shows the volume as null.
        Logger2.log("MusicPlayer", message + ", volume = " + player?.musicVolume)
    }

    private fun playLocalMusic(info: MusicInfo) {
        // The non-null assertion holds because play only routes here when local?.local is true.
        player?.addMusic(info.local!!.path, 1)
        startPlayback("music start, local")
    }

    override fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    override fun getListener(): PlayerListener? {
        return listener
    }


    fun setPlayMode(mode: Int) {
        currentPlayMode = mode
        playMode.value = mode
    }

    override fun getCurrentPosition(): Int {
        // Both position and duration are truncated to Int and read 0 when there is no player.
        return player?.musicPlayTime?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        return player?.musicDuration?.toInt() ?: 0
    }

    override fun pause(info: MusicInfo?) {
        player?.pauseMusicPlay()
    }

    override fun resume(info: MusicInfo?) {
        player?.resumeMusicPlay()
    }

    override fun play(info: MusicInfo?) {
        if (info == null) {
            // A null item only shows a toast; whatever is already playing keeps going.
            ToastUtils.show((ResIds.musicEmpty))
            return
        }
        // Both are set to 0 before every load, local or mode-based.
        player?.setExMusic(0)
        player?.setMusicPitch(0)
        if (info.local?.local == true) {
            playLocalMusic(info)
        } else {
            startByMode(info)
        }
    }

    override fun stop(info: MusicInfo?) {
        player?.stopMusicPlay()
        // The listener hears onStop even if no player exists.
        getListener()?.onStop()
    }
}
