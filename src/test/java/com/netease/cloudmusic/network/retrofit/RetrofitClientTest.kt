/*
 * Creates Retrofit services from ServiceFactory's shared client and calls them as suspend
 * functions inside runBlocking against the app server. One test logs in anonymously, then checks
 * that a padded nickname comes back trimmed. The same test checks that a blank nickname comes back
 * as a failed ApiResult with its code and message. The other test stops the server first and
 * expects a failed result that carries the exception instead of throwing it.
 */
package com.netease.cloudmusic.network.retrofit

import android.app.Application
import app.login.middle.datasource.MiddleLoginApi
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import com.netease.lookabroad.user.vm.NicknameCheckApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's Retrofit client (NetworkConfig, NetworkClients) and its services against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrofitClientTest {
    /**
     * Assigned in setUp before each test and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun appServicesGetTheStandInsAnswersWithTheSession() = runBlocking {
        val retrofit = ServiceFactory.instance.retrofit
        // Logs in first so that the nickname checks run with a session.
        val login = retrofit.create(MiddleLoginApi::class.java).loginAnonymous()
        assertTrue(login.toString(), login.isSuccess)
        assertNotNull(login.data?.userId)

        val nicknames = retrofit.create(NicknameCheckApi::class.java)
        val checked = nicknames.checkNickname(" Rowan ")
        assertTrue(checked.toString(), checked.isSuccess)
        assertEquals("Rowan", checked.data)
        // an answer with an error code is a failed result carrying the code and message
        val empty = nicknames.checkNickname(" ")
        assertEquals(400, empty.code)
        assertFalse(empty.isSuccess)
        assertEquals("nickname is empty", empty.message)
        // Both checks reach the endpoint, the refused one included, so the count is two.
        assertEquals(2, server.hits("middle/user/profile/nickname/check"))
    }

    @Test
    fun unreachableServerComesBackAsFailedResultNotThrown() = runBlocking {
        // Nothing listens at the configured host after this, so the call fails while connecting.
        server.stop()
        val result = ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginAnonymous()
        assertFalse(result.isSuccess)
        // The connection error is carried in the result's exception field instead of propagating
        // out of runBlocking.
        assertNotNull(result.exception)
    }
}
