package com.netease.cloudmusic.live.demo.room

import android.app.Application
import android.os.Looper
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Entering a room: the room's detail view model loads the room and the user's authority from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomEnterTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
        // the app's start sets the language up before any profile is read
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

    @Test
    fun enteringARoomLoadsItsDetailAndAnUnknownRoomFails() {
        val retrofit = ServiceFactory.instance.retrofit
        val (userId, liveId, roomNo) = runBlocking {
            val login = retrofit.create(MiddleLoginApi::class.java)
            val me = login.loginCellphone(1, "{}", "urs-anchor").data!!.userId!!
            login.initProfile(mapOf("nickname" to "Singer", "gender" to 1, "language" to "en"))
            val live = retrofit.create(RecoveryApi::class.java).startRoom(
                mutableMapOf("title" to "Evening songs", "cover" to "", "bgCover" to "", "needPush" to "true",
                    "streamType" to "2", "id" to "0")).data!!
            val profile = retrofit.create(ProfileApi::class.java).getBasicInfo(mapOf("userId" to me)).data!!
            Triple(me, live.id, profile.liveRoomNo)
        }

        val vm = RoomDetailViewModel()
        vm.enterRoom(EnterRequest().apply { liveRoomNo = roomNo })
        waitFor { vm.pendingState.value != null }
        val state = vm.pendingState.value!!
        assertTrue(state.isPreview)
        assertEquals(liveId, vm.roomDetail!!.roomInfo.id)
        assertEquals(userId, vm.anchorUserId)
        assertEquals(1, server.hits("mimo/room/get"))

        // a room number the server does not know ends the entry
        val other = RoomDetailViewModel()
        other.enterRoom(EnterRequest().apply { liveRoomNo = roomNo + 1000 })
        waitFor { other.muteFlag.value != null }
        assertEquals(true, other.muteFlag.value)
        assertNull(other.roomDetail)
    }
}
