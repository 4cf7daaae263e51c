package com.netease.cloudmusic.live.demo.room

import android.app.Application
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Entering a room: the room's detail view model loads the room and the user's authority from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomEnterTest {
    /**
     * With stop, the server stops after this test, so no late answer reaches a later one.
     */
    @get:Rule
    val network = RoomServerRule(stop = true)
    private val server get() = network.server

    @Test
    fun enteringARoomLoadsItsDetailAndAnUnknownRoomFails() {
        val (userId, liveId, roomNo) = ViewerRoom.anchorRoom()

        val vm = RoomDetailViewModel()
        vm.enterRoom(EnterRequest().apply { liveRoomNo = roomNo })
        // waitFor gives up silently after ten seconds, so a missing state fails at the !! below.
        waitFor { vm.pendingState.value != null }
        val state = vm.pendingState.value!!
        assertTrue(state.isPreview)
        assertEquals(liveId, vm.roomDetail!!.roomInfo.id)
        assertEquals(userId, vm.anchorUserId)
        // Exactly one room-detail request per entry.
        assertEquals(1, server.hits("mimo/room/get"))

        // a room number the server does not know ends the entry
        val other = RoomDetailViewModel()
        other.enterRoom(EnterRequest().apply { liveRoomNo = roomNo + 1000 })
        // pendingState never comes for this room, so the wait is on muteFlag.
        waitFor { other.muteFlag.value != null }
        assertEquals(true, other.muteFlag.value)
        assertNull(other.roomDetail)
    }
}
