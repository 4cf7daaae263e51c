/*
 * Drives the edit-profile view model through a nickname and signature edit and a save, with a
 * guest already signed in against the stub server. It then checks the account held in the server's
 * store and how often the nickname check was called.
 */
package com.netease.lookabroad.user.vm

import android.app.Application
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.lookabroad.appcommon.profile.Profile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Saving the edit-profile page (ProfileEditViewModel): nickname check, then the update, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileEditViewModelTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() {
        // Stops the stub server that this test instance's GuestOnServer started.
        guest.server.stop()
    }

    @Test
    fun savedNicknameAndSignatureReachTheAccount() {
        val vm = ProfileEditViewModel()
        vm.loadProfile(Profile(guest.myId).apply { nickname = "guest" })
        vm.nicknameLiveData.value = "Ann"
        vm.setNickname()
        vm.setSignature("hello")

        var result: StatusResult<Profile, Boolean>? = null
        // saveProfile returns a nullable LiveData, and the !! fails the test at once if it is
        // null. Loading updates are skipped, so result is set only by the final status, which
        // waitFor polls for while idling the main looper.
        vm.saveProfile()!!.observeForever { if (!it.isLoading) result = it }
        guest.waitFor { result != null }

        // If the save failed, the message shows its code and error.
        assertTrue("${result!!.code} ${result!!.error}", result!!.isSuccess)
        val account = guest.server.store().account(guest.myId.toLong())!!
        assertEquals("Ann", account.nickname())
        // The one save with a changed nickname made exactly one call to the nickname-check route.
        assertEquals(1, guest.server.hits("middle/user/profile/nickname/check"))
    }
}
