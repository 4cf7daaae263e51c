/*
 * Signs up one user on the GuestOnServer's server and searches lin through a SearchViewModel,
 * checking the single record's id, nickname and follow of 0. It then follows that user through the
 * model's repository and checks the server's store for the guest's account.
 */
package com.zalritro.lookabroad.search.impl

import android.app.Application
import com.netease.lookabroad.user.vm.GuestOnServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search page's view model: user search against the API stand-in, and follow from a result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchViewModelTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() {
        guest.server.stop()
    }

    @Test
    fun searchFindsTheUserAndAResultCanBeFollowed() {
        val anchor = SignUps.user(guest.server, "Lin Anchor")
        val vm = SearchViewModel()
        // The empty observers keep both LiveData active while the test polls completeData.value.
        vm.pagedList.observeForever { }
        vm.completeData.observeForever { }

        vm.setParams("lin")
        guest.waitFor { vm.completeData.value?.data?.isNotEmpty() == true }
        // single() fails on more than one record, so only the one signed-up user may match lin.
        val record = vm.completeData.value!!.data!!.single()
        assertEquals(anchor, record.userId)
        assertEquals("Lin Anchor", record.nickname)
        assertEquals(0, record.follow)

        var followed = false
        vm.repository.follow(record.userId).observeForever { if (it.isSuccess) followed = true }
        guest.waitFor { followed }
        assertTrue(guest.server.store().account(guest.myId.toLong())!!.follows().contains(anchor))
    }
}
