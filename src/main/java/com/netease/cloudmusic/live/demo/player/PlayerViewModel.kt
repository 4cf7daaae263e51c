/*
 * Activity-scoped state for live playback: a lazily built switchable player plus LiveData for
 * playing, paused, messages and room entry state. A true playingState records the play start time
 * that getElapsedTime measures from, and a non-preview room entry stops the player. The inner
 * Player chooses a concrete player from the data source's type and decides when the current one
 * can be reused.
 */
package com.netease.cloudmusic.live.demo.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.play.player.LivePlayer
import com.netease.play.player.PlayerCapability
import com.netease.play.player.PlayerMarker
import com.netease.play.player.agora.AgoraDataSource
import com.netease.play.player.agora.AgoraPlayer
import com.netease.play.player.callback.DefaultPlayerCallback
import com.netease.play.player.callback.PlaySource
import com.netease.play.player.listen.viewer.ListenPlayer
import com.netease.play.player.listen.viewer.SimpleListenPlayer
import com.netease.play.player.video.PlayerInfo
import com.netease.play.player.video.VideoPlayer
import com.netease.play.player.wrapper.SwitchablePlayer

class PlayerViewModel : BaseViewModel() {

    companion object {
        /**
         * Scoped to the activity, so every fragment obtains the same instance and player.
         */
        fun obtain(fragment: Fragment): PlayerViewModel {
            return ViewModelProvider(fragment.requireActivity()).get(PlayerViewModel::class.java)
        }
    }

    /**
     * Created on first access and released in onCleared.
     */
    val player: LivePlayer<PlayerCapability, PlayerMarker> by lazy { Player() }

    val playingState = MutableLiveData<Boolean>()

    val roomDetail = MutableLiveData<RoomEntryState>()

    val message = MutableLiveData<String>()

    val pausedState = MutableLiveData<Boolean>()

    init {
        playingState.observeForever {
            // Each new true resets the start, so elapsed time counts from the latest play start.
            if (it) {
                playStartTime = System.currentTimeMillis()
            }
        }

        roomDetail.observeForever {
            // Entering a room for real stops whatever was playing.
            if (!it.isPreview) {
                player.stop()
            }
        }
    }

    private var playStartTime = 0L

    fun getElapsedTime(): Long {
        val now = System.currentTimeMillis()
        val duration = now - playStartTime

        // Returns 0 before any play start or if the clock went backwards; e.g. start 1000 and now
        // 4500 give 3500.
        return if (playStartTime == 0L || duration < 0) {
            0L
        } else {
            duration
        }
    }

    inner class Player : SwitchablePlayer() {

        /**
         * Checks run in order, so a source that is both a DefaultPlayerCallback and a PlaySource
         * gets a SimpleListenPlayer; the PlayerInfo tested is the video type named in the imports.
         */
        override fun getPlayer(ds: PlayerCapability): LivePlayer<out PlayerCapability, out PlayerMarker>? {
            if (ds is DefaultPlayerCallback){
                return SimpleListenPlayer()
            }
            if (ds is PlaySource){
                return ListenPlayer()
            }
            if (ds is PlayerInfo) {
                return VideoPlayer()
            }
            if (ds is AgoraDataSource) {
                return AgoraPlayer()
            }
            return null
        }

        /**
         * Mirrors getPlayer: a ListenPlayer is reused only for plain PlaySources, a
         * SimpleListenPlayer only for DefaultPlayerCallback, and other players fall back to the
         * base rule.
         */
        override fun isSameSource(current: LivePlayer<PlayerCapability, PlayerMarker>, ds: PlayerCapability): Boolean {
            if (ListenPlayer::class.java.isInstance(current)){
                return ds !is DefaultPlayerCallback &&  ds is PlaySource
            }
            if (SimpleListenPlayer::class.java.isInstance(current)){
                return ds is DefaultPlayerCallback
            }
            return super.isSameSource(current, ds)
        }
    }

    override fun onCleared() {
        player.release(false)
    }

}
