/*
 * Holds the state for the local music screen: the scanned list shown to the user, the player's
 * playlist republished as LiveData, the current track, a loading flag and a set of added music
 * ids. bindPlayer must run before any method that touches player, because player is lateinit and
 * is only created there. Adding and removing go through the player first, then copyPlaylist is
 * republished into allMusic and the change is written to the music database off the main thread.
 * Scanning and database reads are suspend functions driven by the loading lambdas started from
 * loadMusic.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import android.database.Cursor
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.player.OnResultCallback
import com.netease.cloudmusic.live.ademo.music.localmusc.db.LocalMusic
import com.netease.cloudmusic.live.ademo.music.localmusc.db.MusicDB
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.meta.MusicMode
import com.netease.cloudmusic.live.ademo.music.playback.LocalMusicCheckCallback
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlayerController
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.play.player.push.ICloudMusicLive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class LocalMusicViewModel : BaseViewModel() {

    companion object {
        /**
         * Scoped to the activity, so every fragment of the same activity gets the same instance.
         */
        fun getInstance2(ac: FragmentActivity): LocalMusicViewModel =
            ViewModelProvider(ac)[LocalMusicViewModel::class.java]
    }

    private val currentMusic = MutableLiveData<MusicInfo>()

    internal val displayedMusic = MutableLiveData<List<MusicInfo>>()

    internal val loading = MutableLiveData<Boolean>()

    val currentMusicLiveData: MutableLiveData<MusicInfo>
        get() = currentMusic

    val allMusicLiveData: MutableLiveData<List<MusicInfo>>
        get() = allMusic

    val displayedMusicLiveData: LiveData<List<MusicInfo>>
        get() = displayedMusic

    val loadingLiveData: LiveData<Boolean>
        get() = loading

    /**
     * Reading this before bindPlayer has run throws UninitializedPropertyAccessException.
     */
    lateinit var player: MusicPlaylistEngine
        private set

    private val playbackState = MutableLiveData<Int>()
    private val musicMode = MutableLiveData<MusicMode>()

    private val playerListener = object : OnResultCallback<MusicInfo> {
        // With two or more tracks a failing track is skipped; with one or none, playback stops.
        override fun onFailure(info: MusicInfo) {
            if (player.getPlaylistSize() > 1) {
                player.playNext()
            } else {
                player.stopPlayback()
            }
        }

        override fun onSuccess(info: MusicInfo) {

        }
    }

    /**
     * Installed as the player's music source in bindPlayer, so player failures reach
     * playerListener through it.
     */
    private val playerListenerWrapper = LocalMusicCheckCallback(playerListener)

    /**
     * Starts as an empty list, so the first loadMusicFromDb call reads the database. It is
     * declared above the init block, which observes it.
     */
    private val allMusic = MutableLiveData<List<MusicInfo>>(ArrayList())

    /**
     * Holds the musicId of each track added to the playlist; containsId and the duplicate check in
     * addMusic read it.
     */
    val musicIds = HashSet<String>()

    private val musicCount = MutableLiveData<Int>()

    // 有可能有重复值，这里过滤下
    private val distinctMusicCount: LiveData<Int> = musicCount.distinctUntilChanged()

    /**
     * When allMusic is empty, every database row is converted and its musicId recorded; a null
     * result from queryAll gives an empty list. Otherwise the current playlist is returned and the
     * database is not read.
     */
    internal suspend fun loadMusicFromDb(): List<MusicInfo> {
        if (allMusic.value.isNullOrEmpty()) {
            val list = mutableListOf<MusicInfo>()
            val start = System.currentTimeMillis()
            MusicDB.database.localMusicDao.queryAll()?.forEach {
                val music = LocalMusic.toMusicInfo(it)
                list.add(music)
                musicIds.add(music.musicId)
            }
            Logger2.log("MusicViewModel", "db music time = ${System.currentTimeMillis() - start}")
            return list
        } else {
            return allMusic.value!!
        }
    }

    /**
     * Reads external audio sorted by TITLE_KEY and keeps a row only if its file exists and it
     * lasts over 3000 ms. Any exception is printed and the rows gathered so far are still
     * returned.
     */
    internal suspend fun scanMediaStore(): List<MusicInfo> {
        val list = mutableListOf<MusicInfo>()
        val start = System.currentTimeMillis()
        var cursor: Cursor? = null
        try {
            cursor = AppContext.getInstance().contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.TITLE_KEY
            )
            // A null cursor skips the loop and yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                // 小于3s的歌曲都过滤掉
                if (FileUtils2.isFileExists(File(path)) && duration > 3 * 1000) {
                    val localMusic = LocalMusic(true)
                    // Joins the MediaStore row id and the path, so id 42 at /music/a.mp3 becomes
                    // "42_/music/a.mp3".
                    localMusic.musicId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) + '_' + path
                    localMusic.path = path
                    localMusic.addedTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
                    localMusic.status = duration
                    localMusic.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
                    localMusic.albumId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                    localMusic.albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
                    localMusic.artistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID))
                    localMusic.artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                    list.add(LocalMusic.toMusicInfo(localMusic))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing in finally releases the cursor on both success and failure.
            cursor?.close()
        }
        Logger2.log("MusicViewModel", "scan music time = ${System.currentTimeMillis() - start}")
        return list
    }

    init {
        allMusic.observeForever {
            // Keeps musicCount equal to the playlist size; a null list counts as 0.
            musicCount.value = it?.size ?: 0
        }
        // 空观察者，仅让去重后的数量保持激活
        distinctMusicCount.observeForever {
        }
    }

    /**
     * Each call builds a new engine around a controller that shares playbackState and musicMode
     * with this view model.
     */
    fun bindPlayer(cloudMusicLive: ICloudMusicLive) {
        this.player = MusicPlaylistEngine(
            MusicPlayerController(
                cloudMusicLive, playbackState, musicMode
            )
        )
        this.player.setMusicSource(playerListenerWrapper)
    }

    fun containsId(id: String): Boolean {
        return musicIds.contains(id)
    }

    fun loadMusic(withDb: Boolean = true, loaded: ((Boolean) -> Unit)? = null) {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch(block = LoadMusicLambda(loaded, this, withDb))
    }

    fun playNext() {
        player.playNext()
    }

    /**
     * Removes the track from the player first, so the republished playlist and the current track
     * both reflect the removal. The database delete is queued through postIO.
     */
    fun removeMusic(musicInfo: MusicInfo) {
        player.removeMusic(musicInfo)
        allMusic.value = player.copyPlaylist()
        postIO(DeleteLocalMusicAction(musicInfo))
        musicIds.remove(musicInfo.id)
        currentMusic.value = player.getCurrentMusic()
        Logger2.log("MusicViewModel", "remove, success, $musicInfo")
    }

    fun removeAllMusic() {
        // An empty playlist returns early, so no clear action is queued and nothing is
        // republished.
        if (player.copyPlaylist().isNullOrEmpty()) return
        player.clearPlaylist()
        allMusic.value = player.copyPlaylist()
        musicIds.clear()
        currentMusic.value = player.getCurrentMusic()
        postIO(ClearLocalMusicAction)
        Logger2.log("MusicViewModel", "removeAll, success")
    }

    fun startMusic(target: MusicInfo) {
        Logger2.log("MusicViewModel", "startMusic: id = " + target.id)
        // Ignores a repeat request for the track that is current and still preparing.
        if (player.getCurrentMusicLiveData().value?.id == target.id && player.isPreparing()) {
            return
        }
        if (!player.containsMusic(target)) {
            // 未添加过
            val data = mutableListOf<MusicInfo>()
            data.add(target)
            // Passing target as playWhenLoaded makes addMusic start it once it is in the playlist.
            addMusic(data, target)
        } else {
            // 检测是否存在
            if (target.local?.fileExists == true) {
                // 已经添加过，并且本地存在，直接播放
                player.playTrack(target)
            } else {
                ToastUtils.show(ResIds.musicFileMissing)
                // 不存在，删除
                removeMusic(target)
                // 直接把显示列表内的删除
                displayedMusic.value = (displayedMusic.value?.toMutableList() ?: mutableListOf()).apply {
                    this.remove(target)
                }
            }
        }
    }

    fun pausePlayback() {
        player.togglePlayPause()
    }

    /**
     * Removes entries whose file is missing from both the caller's list and the displayed list.
     * Example: [a with its file present, b with its file missing] records a's id, removes b with a
     * toast and hands [a] to the player.
     */
    fun addMusic(list: MutableList<MusicInfo>, playWhenLoaded: MusicInfo? = null) {
        if (list.size == 0) {
            return
        }
        // Only a single-item list is checked against musicIds; longer lists are not filtered for
        // duplicates.
        if (list.size == 1 && musicIds.contains(list[0].musicId)) {
            ToastUtils.show(ResIds.musicAlreadyAdded)
            return
        }
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            if (info.local?.fileExists == true) {
                musicIds.add(info.musicId)
                Logger2.log("MusicViewModel", "addMusic, success:target = " + info.name + ", id = " + info.musicId)
            } else {
                val originalDataList = displayedMusic.value?.toMutableList()
                originalDataList?.remove(info)
                displayedMusic.value = originalDataList ?: mutableListOf()
                iterator.remove()
                ToastUtils.show(ResIds.musicFileMissing)
            }
        }
        // When every file was missing, nothing is added to the player and no success toast is
        // shown.
        if (list.isEmpty()) {
            return
        }
        player.addMusicList(list)
        allMusic.value = player.copyPlaylist()
        playWhenLoaded?.let {
            player.playTrack(it)
        }
        ToastUtils.show(ResIds.musicAddedSuccess)
        // Entries with a null local are skipped; the rest are inserted together on the IO
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val localInfoList = mutableListOf<LocalMusic>()
            list.forEach {
                val localInfo = it.local ?: return@forEach
                localInfoList.add(localInfo)
            }
            MusicDB.database.localMusicDao.insert(
                *localInfoList.toTypedArray()
            )
        }
    }

}
