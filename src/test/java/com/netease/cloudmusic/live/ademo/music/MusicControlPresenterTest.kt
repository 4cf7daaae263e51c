/*
 * Checks that the music control presenter's play button resumes a song that was playing and then
 * paused. A FragmentActivity with a host fragment and a proxy push engine make up the environment;
 * the activity's LocalMusicViewModel is bound to that engine, plays one local track and pauses it.
 * Then a MusicControlPresenter attached to a plain FrameLayout is toggled on, its binding is
 * applied and its play button clicked. isPlaying is asserted after each step, so a failure shows
 * which step went wrong.
 */
package com.netease.cloudmusic.live.ademo.music

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.ademo.music.localmusc.db.LocalMusic
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.lookabroad.R
import com.netease.play.player.push.ICloudMusicLive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicControlPresenterTest {

    /** The bottom bar's play button starts a paused song again. */
    @Test
    fun playButtonResumesThePausedSong() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext<Application>())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        // commitNow adds the host fragment synchronously, so it is already attached when it is
        // handed to the presenter.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // the push engine: every call answers its type's zero
        val live = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICloudMusicLive::class.java)) { _, m, _ ->
            when (m.returnType) {
                // A proxy that returns null for a primitive return type throws
                // NullPointerException on unboxing, so each primitive type gets its zero; every
                // other return type gets null.
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Float.TYPE -> 0f
                java.lang.Double.TYPE -> 0.0
                else -> null
            }
        } as ICloudMusicLive
        val music = LocalMusicViewModel.getInstance2(activity)
        music.bindPlayer(live)
        val song = MusicInfo("42").apply { local = LocalMusic(true).apply { path = "/music/blue.mp3" } }
        music.player.addMusicList(listOf(song))
        music.player.playTrack(song)
        // These two asserts check the starting state: the track plays, and pausePlayback stops it,
        // so the later click starts from a paused song.
        assertTrue(music.player.isPlaying())
        music.pausePlayback()
        assertFalse(music.player.isPlaying())

        val parent = FrameLayout(activity)
        val presenter = MusicControlPresenter(object : ViewAttacher {
            override fun getParent(): ViewGroup = parent
            override fun attachView(view: View) = parent.addView(view)
        }, host, activity)
        // After toggle(true), currentBinding() must be non-null; executePendingBindings applies
        // pending binding updates at once instead of on the next frame, so the button reflects the
        // paused player before it is clicked.
        presenter.toggle(true)
        presenter.currentBinding()!!.executePendingBindings()
        parent.findViewById<View>(R.id.playButton).performClick()
        // Idling runs whatever the click posted to the main looper before isPlaying is read.
        ShadowLooper.idleMainLooper()
        assertTrue(music.player.isPlaying())
    }
}
