package com.netease.play.player.listen.viewer

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.cache.player.VideoPlayConnection
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.media.player.MediaPlayerProxy
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.play.player.callback.NoOpPlayerListener
import com.netease.play.player.callback.PlaySource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.lang.reflect.Proxy

/** Pull stream: the viewer's player plays a pull url through the video play service's pooled player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy"])
class ListenPlayerTest {

    /**
     * The native player libraries are not on the JVM (the proxy falls back to the system player),
     * so the engine's log switch only keeps its value.
     */
    @Implements(value = MediaPlayerProxy::class, isInAndroidSdk = false)
    class EngineLogSwitch {
        companion object {
            @JvmStatic
            @Implementation
            fun setLogOpenSwitch(onOffSwitch: Int) {
                MediaPlayerProxy.mOpenLog = onOffSwitch
            }
        }
    }

    private val events = mutableListOf<String>()

    private fun waitFor(what: String) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && synchronized(events) { what !in events }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("$what in $events", synchronized(events) { what in events })
    }

    @Test
    fun pullUrlPreparesAndPlays() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.getInstance().attachBaseContext(app)
        // The statistics service the player pool logs to; nothing is recorded here.
        ServiceLocator2.registerService(IStatistic::class.java,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IStatistic::class.java)) { _, _, _ -> null })
        val url = "http://127.0.0.1:1/live/1.flv"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Robolectric binds no service by itself: hand it the service's binder for the player pool.
        val intent = Intent(app, VideoPlayService::class.java)
        val binder = Robolectric.buildService(VideoPlayService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VideoPlayService::class.java), binder)
        VideoPlayConnection.getInstance().bindLiveService()
        shadowOf(Looper.getMainLooper()).idle()

        val player = ListenPlayer()
        player.addCallback(object : NoOpPlayerListener() {
            // The pooled player reports "prepared" as a progress update and "started" as onPrepared.
            override fun onProgressUpdate(i: Int, i1: Int) { synchronized(events) { events += "prepared" } }
            override fun onPrepared() { synchronized(events) { events += "started" } }
            override fun onError(errorCode: Int, errorMsg: String?) { synchronized(events) { events += "error $errorCode" } }
        })
        player.start(PlaySource(url))
        waitFor("prepared")
        waitFor("started")
        assertTrue(player.isPlaying())
        assertEquals(url, player.dataSource?.getUrl())

        player.stop()
        val end = System.currentTimeMillis() + 15000
        while (player.isPlaying() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(!player.isPlaying())
        player.release(true)
    }
}
