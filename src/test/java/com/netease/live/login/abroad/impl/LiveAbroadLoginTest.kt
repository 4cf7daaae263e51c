/*
 * Drives the overseas login facade under Robolectric against a local StubServer. setUp starts the
 * server and points the URS SDK's host at it, each test runs asynchronous login calls through
 * await, and tearDown stops the server. The first test chains anonymous sign-in, profile
 * initialisation and a rejected profile. The second checks that the Facebook step hands off to the
 * SDK's own activity.
 */
package com.netease.live.login.abroad.impl

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.impl.LiveLoginFactory
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.netease.live.login.abroad.activity.FacebookTransparentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The overseas login facade's middle-layer jobs (guest sign-in, profile completion) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveAbroadLoginTest {
    private lateinit var server: StubServer
    private lateinit var login: ILiveLogin

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The server must be running before initUrsSdk so that host() has an address to give as
        // ursHost.
        server = AppNetwork.start()
        // as CommonModuleInit.initNetworkAndLogin builds it
        login = LiveLoginFactory.create().apply {
            initUrsSdk(app, UrsInitConfig {
                ursHost = server.host()
                productName = "mimolive"
            })
        }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Turns a callback-style call into a blocking one by ignoring loading updates. It idles the
     * main looper every 20 ms so that results posted to it are delivered, and fails with "no
     * result" after 10 seconds.
     */
    private fun <T : StatusResult<*, *>> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { if (!it.isLoading) result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return result ?: throw AssertionError("no result")
    }

    @Test
    fun guestSignsInAndCompletesProfileOnItsSession() {
        val user = await<StatusResult<String, MiddleLoginUser?>> { login.overSeaAnonymousLogin(it) }
        assertTrue(user.toString(), user.isSuccess)
        assertTrue(user.data!!.isAnonymous)

        val done = await<StatusResult<Map<String, Any>?, Any?>> { login.initMiddleProfile(mapOf("nickname" to "Ann", "language" to "en"), it) }
        assertTrue(done.toString(), done.isSuccess)
        // At this point only the successful call has reached the profile endpoint, so the counter
        // reads 1.
        assertEquals(1, server.hits("middle/user/profile/init"))

        // the server's refusal comes back as an error result with its code
        val blank = await<StatusResult<Map<String, Any>?, Any?>> { login.initMiddleProfile(mapOf("nickname" to " "), it) }
        assertTrue(blank.isError)
        assertEquals(400, blank.code)
    }

    @Test
    fun facebookStepOpensTheSdkLoginScreen() {
        // as CommonModuleInit does at the app's start
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext<Application>())
        // the window "Continue with Facebook" starts (FacebookTokenTask) hands the login to the SDK's screen
        val activity = Robolectric.buildActivity(FacebookTransparentActivity::class.java).setup().get()
        // During setup the transparent activity starts FacebookActivity for a result, so that
        // start is the next one recorded on its shadow.
        val started = Shadows.shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
    }
}
