/*
 * Checks that `toggleFollow` on the room's subscribe view model follows and then unfollows the
 * anchor on the stub server. The view model comes from the activity's `ViewModelProvider`, and a
 * subscribe binder is built on the same activity. The room is entered, then the follow is toggled
 * twice; each time the test waits for `isFollowed` to flip before reading the server's follow set.
 */
package com.netease.cloudmusic.live.demo.header.vm

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Following the room's anchor from the room, and cancelling the follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowAnchorTest {
    @get:Rule
    val network = RoomServerRule()
    private val server get() = network.server

    @Test
    fun theViewerFollowsAndUnfollowsTheAnchor() {
        val room = ViewerRoom.create()
        val subscribe = ViewModelProvider(room.activity)[RoomSubscribeViewModel::class.java]
        // Gives `followedLiveData` an observer that lasts the whole test.
        subscribe.followedLiveData.observeForever { }
        object : SubscribeBinder(room.activity, room.activity) {
            override fun <T> findViewModel(cls: Class<T>): T? = null
        }
        room.enter()
        assertFalse(subscribe.isFollowed)

        // The follow set is fetched once, before any toggle, and checked after both, so both
        // assertions rely on it showing the store's later changes.
        val follows = server.store().account(room.viewerId.toLong()).follows()
        subscribe.toggleFollow()
        waitFor { subscribe.isFollowed }
        assertTrue(subscribe.isFollowed)
        assertEquals(setOf(room.anchorId.toLong()), follows)

        subscribe.toggleFollow()
        waitFor { !subscribe.isFollowed }
        assertFalse(subscribe.isFollowed)
        assertEquals(emptySet<Long>(), follows)
    }
}
