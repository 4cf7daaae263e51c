/*
 * Follows and then unfollows a second anonymous user through UserSettingsViewModel. It checks both
 * the pendingFlag values the view model emits and the follow list held in the server's account
 * store.
 */
package com.netease.lookabroad.user.vm

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Follow and unfollow from a profile's bottom bar (its UserSettingsViewModel) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSettingsViewModelTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() {
        guest.server.stop()
    }

    @Test
    fun followThenUnfollowFlipsTheStateTheBarShows() {
        val other = guest.otherUser()
        val vm = UserSettingsViewModel()
        val states = mutableListOf<Boolean>()
        // observeForever appends every emission in order, so the list's size tells how many follow
        // or unfollow results have arrived.
        vm.pendingFlag.observeForever { states.add(it) }
        val request = mapOf<String, Any>("anchorId" to other)

        vm.follow(request)
        guest.waitFor { states.isNotEmpty() }
        assertEquals(listOf(true), states)
        // The account is fetched once, and its follows() is asked again after the unfollow.
        val account = guest.server.store().account(guest.myId.toLong())!!
        assertTrue(account.follows().contains(other.toLong()))

        vm.unfollow(request)
        // Waits for the second emission: the first, true, stays at index 0.
        guest.waitFor { states.size == 2 }
        assertFalse(states[1])
        assertFalse(account.follows().contains(other.toLong()))
    }
}
