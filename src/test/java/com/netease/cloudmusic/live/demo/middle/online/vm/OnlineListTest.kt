package com.netease.cloudmusic.live.demo.middle.online.vm

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import org.junit.Assert.assertEquals
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The room's online list: a viewer who entered is listed, as the online binder feeds the entry state to the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnlineListTest {
    @get:Rule
    val network = RoomServerRule()
    private val server get() = network.server

    @Test
    fun aViewerWhoEnteredIsInTheOnlineList() {
        val room = ViewerRoom.create()
        room.enter()
        waitFor { server.hits("mimo/room/entermsg/send") == 1 }

        val online = ViewModelProvider(room.activity)[OnlineViewModel::class.java]
        online.pagedList.observeForever { }
        object : OnlineRoomBinder(room.activity, room.activity) {
            override fun <T> findViewModel(cls: Class<T>): T? = null
        }
        // the list's load result, as the room's online list reports it
        waitFor { online.completeData.value?.data?.isNotEmpty() == true }

        assertEquals(listOf(room.viewerId), online.completeData.value!!.data!!.map { it.uId })
        assertEquals(1, server.hits("mimo/room/online/list"))
    }
}
