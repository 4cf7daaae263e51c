/*
 * Publishes two songs on the stub server, signs in as the anchor and checks that MusicViewModel's
 * paged source loads them into musicList and hands both to its player. The stub server is started
 * before each test, so the login and the view model's requests reach it, and it is stopped
 * afterwards.
 */
package com.netease.cloudmusic.live.ademo.music.vm

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlayerController
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The anchor's selected accompaniment list: the paged source loads it and hands it to the player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectedPlaylistTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext<Application>())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun selectedSongsReachThePlayer() {
        // Songs 7 and 8 are published in this order, and the list assertion expects that same
        // order.
        server.store().publishSong("7", "Blue", "Ann", byteArrayOf(1, 2, 3))
        server.store().publishSong("8", "Green", "Bo", byteArrayOf(4, 5))
        // runBlocking waits for the login to finish, so the activity and view model start with the
        // anchor already signed in.
        runBlocking { ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[MusicViewModel::class.java]
        // The player is set before setParams starts the load, so the loaded songs have an engine
        // to be added to.
        vm.player = MusicPlaylistEngine(MusicPlayerController(null, MutableLiveData(0), MutableLiveData()))
        // the list page shows the paged list
        vm.pagedList.observeForever { }
        // setParams is called only after pagedList has an observer, so the load runs while the
        // list is being observed.
        vm.setParams(0L)

        // Polls for up to 10 seconds. Each round idles the main looper, so posted results are
        // delivered, then sleeps 20 ms so background work can go on. The loop ends as soon as
        // musicList is non-empty; if the deadline passes first, the assertions below fail.
        val end = System.currentTimeMillis() + 10_000
        while (vm.musicList.value.isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("7", "8"), vm.musicList.value!!.map { it.id })
        // A size of 2 shows that both loaded songs reached the engine, not just the view model's
        // list.
        assertEquals(2, vm.player.getPlaylistSize())
    }
}
