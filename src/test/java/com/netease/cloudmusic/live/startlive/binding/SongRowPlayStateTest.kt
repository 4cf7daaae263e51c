/*
 * Binds a song row layout to MusicInfo items and checks what the row shows. The first test gives
 * the playlist engine a MusicSource that only stores each request, plays the song, then completes
 * the stored callback by hand, checking the loading bar and the cover before and after. The second
 * test binds a named song with no player or owner and checks the title and length texts.
 */
package com.netease.cloudmusic.live.startlive.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.player.MusicSource
import com.netease.cloudmusic.core.player.OnResultCallback
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlayerController
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.image.TimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongRowPlayStateTest {

    /** The row of the song the player holds shows the loading bar until its files are in, then the cover. */
    @Test
    fun rowShowsLoadingUntilTheSongIsReady() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.getInstance().attachBaseContext(app)
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // The owner must be RESUMED so that the LiveData the binding observes delivers its changes
        // to the row.
        owner.registry.currentState = Lifecycle.State.RESUMED
        var pending: Pair<MusicInfo, OnResultCallback<MusicInfo>>? = null
        val player = MusicPlaylistEngine(MusicPlayerController(null, MutableLiveData(0), MutableLiveData()))
        // The source never answers on its own; keeping the item and callback lets the test decide
        // when the song counts as ready.
        player.setMusicSource(MusicSource { item, callback -> pending = item to callback })
        val song = MusicInfo("42")
        player.addMusicList(listOf(song))

        val row = SongItemBindingImpl(null, LayoutInflater.from(app).inflate(R.layout.liveanchor_item_music, null))
        row.lifecycleOwner = owner
        row.setMusicPlayer(player)
        row.setMusicInfo(song)
        row.executePendingBindings()

        player.playTrack(song)
        // Idling runs the main-thread tasks that the play posts, and executePendingBindings then
        // applies the resulting changes to the row's views.
        ShadowLooper.idleMainLooper()
        row.executePendingBindings()
        assertEquals(View.VISIBLE, row.loadingBar.visibility)
        assertEquals(View.GONE, row.coverImage.visibility)

        // Completing the stored request with its own item is what moves the row from the loading
        // bar to the cover.
        pending!!.second.onSuccess(pending!!.first)
        ShadowLooper.idleMainLooper()
        row.executePendingBindings()
        assertEquals(View.GONE, row.loadingBar.visibility)
        assertEquals(View.VISIBLE, row.coverImage.visibility)
    }

    /** A song's row shows the song's name as its title and its length below it. */
    @Test
    fun rowShowsTheSongNameAsItsTitle() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.getInstance().attachBaseContext(app)
        val song = MusicInfo("7").apply { name = "Blue Sky" }

        val row = SongItemBindingImpl(null, LayoutInflater.from(app).inflate(R.layout.liveanchor_item_music, null))
        row.setMusicInfo(song)
        row.executePendingBindings()
        assertEquals("Blue Sky", row.titleText.text.toString())
        // No duration is set on the song, so its length text, shown in artistText, is expected to
        // equal TimeFormatter.formatDuration(0).
        assertEquals(TimeFormatter.formatDuration(0), row.artistText.text.toString())
    }
}
