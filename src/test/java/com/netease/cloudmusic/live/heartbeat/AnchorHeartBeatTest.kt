package com.netease.cloudmusic.live.heartbeat

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import com.netease.cloudmusic.live.ademo.create.vm.RecoveryApi
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.ProfileApi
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
import java.time.Duration

/**
 * The anchor's room heartbeat: the room entry state reaches HeartBeatViewModel through the room's
 * ViewModelBinder, the first beat goes out at once and the next after the interval the server
 * answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnchorHeartBeatTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        EventCenterInitializer.init(app)
        LanguageHelper.init(app)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun beats() = server.hits("mimo/room/heartbeat")

    @Test
    fun enteredRoomBeatsAtTheServersPace() {
        val roomNo = runBlocking {
            val retrofit = ServiceFactory.instance.retrofit
            val login = retrofit.create(MiddleLoginApi::class.java)
            val me = login.loginCellphone(1, "{}", "urs-anchor").data!!.userId!!
            login.initProfile(mapOf("nickname" to "Singer", "gender" to 1, "language" to "en"))
            retrofit.create(RecoveryApi::class.java).startRoom(
                mutableMapOf("title" to "Evening songs", "cover" to "", "bgCover" to "", "needPush" to "true",
                    "streamType" to "2", "id" to "0"))
            retrofit.create(ProfileApi::class.java).getBasicInfo(mapOf("userId" to me)).data!!.liveRoomNo
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // as RoomViewModelInitializer binds it: no view model of its own, the activity's are taken
        object : ViewModelBinder(activity, activity) {
            override fun <T> getViewModel(viewModelClass: Class<T>): T? = null
        }
        val detail = ViewModelProvider(activity).get(RoomDetailViewModel::class.java)
        detail.enterRoom(EnterRequest().apply { liveRoomNo = roomNo })

        val looper = shadowOf(Looper.getMainLooper())
        // the first beat is answered: its success schedules the next one
        waitFor { looper.nextScheduledTaskTime.toMillis() >= SystemClock.uptimeMillis() + 29_000 }
        assertEquals(1, beats())
        // the next beat waits the 30 s the server asked for
        looper.idleFor(Duration.ofSeconds(29))
        assertEquals(1, beats())
        looper.idleFor(Duration.ofSeconds(1))
        waitFor { beats() == 2 }
        assertEquals(2, beats())
    }
}
