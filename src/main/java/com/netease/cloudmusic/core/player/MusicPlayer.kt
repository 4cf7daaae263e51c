/*
 * Drives a PlayerEngine from a playlist through an integer state machine and publishes the state,
 * the current track, the progress and a play flag as LiveData. Public calls such as playTrack,
 * playNext and togglePlayPause go through changeState, which, depending on the current and
 * requested state, loads through the MusicSource, calls the engine, or only records a pending
 * start. During a load the state is 0, and the source callback feeds 1 or -1 back into
 * changeState. Most LiveData writes use setValue, so these calls belong on the main thread.
 */
package com.netease.cloudmusic.core.player

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.core.music.list.BoundedMusicList
import com.netease.cloudmusic.core.music.list.IMusic

abstract class MusicPlayer<T: IMusic>(protected val engine: PlayerEngine<T>) {
    /**
     * 下一首延迟播放时间
     */
    private var defaultDelay = 100
    private var state = -1
    private val playModeLiveData = MutableLiveData<Int>()
    // Fields for subclasses; Java and other callers read them through getPlayMode(),
    // getPlayingLiveData() and getSizeLiveData() below.
    @JvmField
    protected var playMode = 1
    private val stateChanges = MutableLiveData<MusicState>()
    @JvmField
    protected val playingLiveData = MutableLiveData<Boolean>()
    private val currentMusicLiveData = MutableLiveData<T>()
    // 准备播放的音乐
    private val pendingMusicLiveData = MutableLiveData<T>()
    private val progressLiveData = MutableLiveData<PlaybackProgress>()
    // 准备期间收到的播放请求，准备完成后据此决定播放或暂停
    private var pendingStart = false
    /**
     * The no-argument Handler uses the looper of the thread that constructs the player, so
     * progress ticks run on that thread.
     */
    protected val handler = Handler()
    private val progressInterval: Long = 1000
    private var musicSource: MusicSource<T>? = null
    // 播放列表
    protected var playlist : BoundedMusicList<T> = createPlaylist(1, arrayListOf<T>(), null, 10000)
    @JvmField
    protected val sizeLiveData = MutableLiveData<Int>()

    /**
     * Publishes the engine's position and duration, then reposts itself, so once started it ticks
     * every 1000 ms until its callbacks are removed.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            progressLiveData.value = PlaybackProgress(engine.getCurrentPosition(), engine.getDuration())
            handler.postDelayed(this, progressInterval)
        }
    }

    init {
        engine.setListener(object : PlayerListener{
            override fun onStart() {
                // Removing first stops a repeated onStart from running two loops; the first tick
                // comes after 500 ms.
                handler.removeCallbacks(progressRunnable)
                handler.postDelayed(progressRunnable, progressInterval / 2)
            }

            override fun onStop() {
                handler.removeCallbacks(progressRunnable)
            }
        })
        playModeLiveData.value = playMode
    }

    fun isPreparing(): Boolean = PlayerState.isPreparing(state)

    fun getPlaylistSize() = playlist.size()

    fun getStateLiveData() = stateChanges

    // 负责数据源的
    fun setMusicSource(source: MusicSource<T>) {
        this.musicSource = source
    }

    private fun prepareEngine() {
        engine.resume(playlist.getCurrent())
    }

    /**
     * Success feeds 1 and failure feeds -1 back into changeState, so the source must call back on
     * the main thread, where setValue is allowed.
     */
    private fun startPlaying() {
        val currentIMusic = playlist.getCurrent()
        val source = musicSource
        if (currentIMusic != null && source != null) {
            source.load(currentIMusic, object: OnResultCallback<T> {
                override fun onFailure(info: T) {
                    changeState(-1);
                }

                override fun onSuccess(info: T) {
                    changeState(1)
                }

            })
        } else {
            changeState(-1)
        }
    }

    private fun stopPlayer() {
        progressLiveData.postValue(PlaybackProgress(0, 0))
        handler.removeCallbacks(progressRunnable)
        engine.stop(playlist.getCurrent())
    }

    /**
     * Starts engine playback of the current track and sets the play flag to true, posting the
     * value instead when called off the main thread.
     */
    private fun pausePlayer() {
        engine.play(playlist.getCurrent())
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playingLiveData.value = true
        } else {
            playingLiveData.postValue(true)
        }
    }

    private fun resumePlayer() {
        engine.pause(playlist.getCurrent())
    }

    fun getProgressInterval() = progressInterval

    fun getProgressLiveData(): MutableLiveData<PlaybackProgress> = progressLiveData

    fun getCurrentMusicLiveData(): MutableLiveData<T> = currentMusicLiveData

    fun getPlayMode() = playMode

    fun isPlaying() = PlayerState.isPlaying(state)

    fun getPlayingLiveData() = playingLiveData

    fun copyPlaylist(): List<T> = ArrayList(playlist.getMusics())

    fun getCurrentMusic() = playlist.getCurrent()

    fun containsMusic(musicInfo: T): Boolean {
        return playlist.indexOf(musicInfo) >= 0
    }

    fun getSizeLiveData() = sizeLiveData

    /**
     * If reset leaves no current track, changeState(-1) takes the null-current branch, which
     * records -1 and stops the engine.
     */
    fun clearPlaylist() {
        playlist.reset()
        changeState(-1)
        updateCurrentMusic()
        sizeLiveData.value = playlist.size()
    }

    /**
     * Requesting -1 and then 2 makes the next track always go through a fresh load, even while
     * another track is playing; returns false on an empty playlist or when next() returns null.
     */
    fun playNext(): Boolean {
        if (playlist.size() > 0) {
            val musicInfo = playlist.next()
            if (musicInfo != null) {
                pendingMusicLiveData.value = musicInfo
                changeState(-1)
                changeState(2)
                return true
            }
        }
        return false
    }

    /**
     * Follows the same -1 then 2 sequence as playNext; returns false when setCurrent returns null,
     * otherwise the result of the request for 2.
     */
    open fun playTrack(musicInfo: T): Boolean {
        val currentPlayling = playlist.getCurrent()
        if ((playlist.setCurrent(musicInfo)) != null) {
            changeState(-1)
            return changeState(2)
        }
        return false
    }

    fun stopPlayback() = changeState(-1)

    fun togglePlayPause() = if (isPlaying()) changeState(4) else changeState(3)

    protected fun updateCurrentMusic() {
        currentMusicLiveData.value = playlist.getCurrent()
    }

    /**
     * Returns true when a request is accepted. Example: from -1, a request for 2 gives state 0
     * with pendingStart true; a successful load calls changeState(1), which moves to 1 and then
     * requests 3, so pausePlayer starts the engine and the state ends at 3.
     */
    protected fun changeState(newState: Int): Boolean {
        Log.d("MusicPlayer", "cur " + state + " state " + newState)
        val currentIMusic = playlist.getCurrent()
        // Without a current track only a request for -1 is honoured.
        if (currentIMusic == null) {
            if (newState == -1) {
                updateState(newState)
                stopPlayer()
            }
            return false
        }
        val lastState = state
        val stateChanged = lastState != newState
        if (stateChanged) {
            when (lastState) {
                -1 -> if (newState == 2 || newState == 3) {
                    updateState(0)
                    pendingStart = true
                    updateCurrentMusic()
                    startPlaying()
                    return true
                } else return false
                0 -> when (newState) {
                    1 -> {
                        updateState(newState)
                        updateCurrentMusic()
                        progressLiveData.value = PlaybackProgress(0, 0)
                        // 准备完成后，按照准备期间的请求继续
                        changeState(if (pendingStart) 3 else 4)
                        // Returning here skips the trailing updateState, which would otherwise
                        // overwrite the 3 or 4 set by the nested call with 1.
                        return true
                    }
                    -1 -> {
                        stopPlayer()
                        updateState(-1)
                        pendingStart = false
                        return true
                    }
                    // While the state is 0, these requests only record whether to start once
                    // loading ends, and the state stays 0.
                    2, 3 -> {
                        pendingStart = true
                        return true
                    }
                    4, 5 -> {
                        pendingStart = false
                        return true
                    }
                    else -> return false
                }
                // From 1, only 2 or 3 call the engine; any other target just records the new state
                // below.
                1 -> if (newState == 2 || newState == 3) {
                    pausePlayer()
                }
                2 -> when (newState) {
                    -1, 5 -> stopPlayer()
                    4 -> resumePlayer()
                }
                3 -> when (newState) {
                    -1, 5 -> stopPlayer()
                    2 -> pausePlayer()
                    4 -> resumePlayer()
                }
                4 -> when (newState) {
                    -1, 5 -> stopPlayer()
                    2 -> pausePlayer()
                    3 -> prepareEngine()
                }
                5 -> if (newState == -1) {
                    stopPlayer()
                } else if (newState == 2 || newState == 3) {
                    pausePlayer()
                }
            }
            updateState(newState)
            return true
        }
        return false
    }

    abstract fun addMusicList(list: List<T>)

    abstract fun removeMusic(musicInfo: T)

    abstract fun onPlayComplete()

    /**
     * The previous state goes into MusicState before the field changes, so observers receive both
     * values; a request for the same state emits nothing.
     */
    private fun updateState(newState: Int) {
        if (newState != state) {
            stateChanges.value = MusicState(newState, state)
            this.state = newState
        }
    }
}
