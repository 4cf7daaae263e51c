/*
 * Drives login and logout through LoginServiceImpl against a guest account from GuestOnServer. It
 * records the profile events in the order they arrive. The router and push are set up before
 * login. Four observers append a short tag per event to heard, and each check idles the main
 * looper first. After login the in-memory ISession is cleared, so the profile and user id must be
 * read back from storage. After logout a logout event must be heard, and nothing may be stored.
 */
package com.netease.lookabroad.appcommon.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.fcm.FcmInitializer
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.push.PushConfig
import com.netease.lookabroad.user.service.LoginServiceImpl
import com.netease.lookabroad.user.vm.GuestOnServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The session through the app's login service: signing in stores the profile (it outlives the
 * in-memory session) and announces the change, the update and the login; signing out announces
 * the logout and leaves no stored session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Session2Test {
    /**
     * Provides the account id used for login; tearDown closes it after each test.
     */
    private val guest = GuestOnServer()

    @After
    fun tearDown() = guest.close()

    @Test
    fun loginStoresAndAnnouncesTheProfileAndLogoutClearsIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        RouterSetup.init(app)
        FcmInitializer.initialize(app, PushConfig.Builder().build())
        val events = ServiceLocator.getService(IEventCenter::class.java).of(ProfileChangeEvents::class.java)
        val heard = ArrayList<String>()
        // The non-sticky observers get only events posted after they register, so earlier events
        // never enter heard.
        events.profileChange().observeNoStickyForever { heard += "change ${it.oldUid}>${it.newUid}" }
        events.update().observeNoStickyForever { heard += "update ${it.userId}" }
        events.login().observeNoStickyForever { heard += "login ${it.userId}" }
        events.logout().observeNoStickyForever { heard += "logout" }
        val service = LoginServiceImpl()

        service.login(Profile(guest.myId).apply { nickname = "Ana" })
        // Idling delivers the posted events before their order is checked.
        ShadowLooper.idleMainLooper()
        // The old uid is null because no session existed before this login.
        assertEquals(listOf("change null>${guest.myId}", "update ${guest.myId}", "login ${guest.myId}"), heard)
        assertTrue(service.inLogin())
        // Clearing the in-memory session leaves only the stored profile to answer the reads below.
        com.netease.cloudmusic.common.ServiceLocator2.getService(com.netease.cloudmusic.core.ISession::class.java).clear()
        assertEquals("Ana", Session2.currentProfile()!!.nickname)
        assertEquals(guest.myId, Session2.currentUserId())

        // Emptying heard makes the logout check see only the events from logout.
        heard.clear()
        service.logout(app)
        ShadowLooper.idleMainLooper()
        // Only the presence of "logout" is required; other events may come with it.
        assertTrue(heard.toString(), "logout" in heard)
        assertFalse(Session2.hasStoredSession())
        assertNull(Session2.currentProfile())
    }
}
