/*
 * Drives the mic service that MicFactory hands out, configured with the YUNXIN engine type, and
 * records each listener callback as a string in events so that the sequence can be compared at the
 * end. setUp attaches the application context, registers a proxy IM service and initializes
 * MicModule, in that order. Each test then fetches MicFactory from ServiceLocator. Each step is
 * followed by draining the main looper, so callbacks posted there are recorded before the next
 * assertion.
 */
package com.netease.cloudmusic.micconnect

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.MicConfigBuilder
import com.netease.cloudmusic.imicconnect.MicConnectListener
import com.netease.cloudmusic.imicconnect.MicFactory
import com.netease.cloudmusic.imicconnect.MicStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The mic-connect service over the NERtc engine: join, CDN push, self mute, leave. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MicConnectTest {

    /**
     * JUnit creates a new test instance for each test, so this list starts empty in both tests.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext())
        // The IM service the mic manager subscribes to for mic-queue messages; no message arrives.
        val im = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IIMService::class.java)) { _, m, _ ->
            if (m.name == "observeMessage") MediatorLiveData<Any>() else null
        } as IIMService
        // The proxy answers observeMessage with an empty MediatorLiveData that never emits, and
        // every other method with null. A method with a primitive return type would fail when it
        // unboxes that null.
        ServiceLocator.registerService(IIMService::class.java, im)
        // Both tests look up MicFactory through ServiceLocator after this call.
        MicModule.init()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anchorJoinsPushesMutesAndLeaves() {
        val mic = ServiceLocator.getService(MicFactory::class.java)
            .get(MicChannel.audio, true, MicConfigBuilder().withType(EngineType.YUNXIN), null)
        mic.register(object : MicConnectListener {
            override fun onConnectionChanged(joined: Boolean, interrupted: Boolean, handler: MicChannelHandler?) {
                events += "connected=$joined"
            }

            override fun onChannelJoined(isUserChannelJoined: Boolean, channelId: String?) {
                events += "push=$isUserChannelJoined $channelId"
            }

            override fun onMicStatus(ret: MicStatus) {
                events += "muted=${ret.muted}"
            }
        })

        // The audio channel and the anchor flag match what the factory was asked for. The refused
        // join in the second test differs from this call in the channel.
        mic.joinChannel("room-7", "token-7", MicChannel.audio, true, 42L)
        idle()
        assertTrue(mic.isInChannel())
        assertTrue(mic.isAnchor())

        mic.startPushStream2("rtmp://push.local/room-7")
        idle()
        mic.silenceSelf(true, true)
        idle()

        mic.leaveChannel("room-7")
        idle()
        assertFalse(mic.isInChannel())
        // Entries starting with muted=false are dropped before the comparison, so only the ordered
        // join, push, self-mute and leave callbacks are checked.
        assertEquals(
            listOf("connected=true", "push=true rtmp://push.local/room-7", "muted=true", "connected=false"),
            events.filter { !it.startsWith("muted=false") }
        )
    }

    @Test
    fun joinOnAnotherChannelThanConfiguredIsRefused() {
        val mic = ServiceLocator.getService(MicFactory::class.java)
            .get(MicChannel.audio, true, MicConfigBuilder().withType(EngineType.YUNXIN), null)
        mic.register(object : MicConnectListener {
            override fun onConnectionChanged(joined: Boolean, interrupted: Boolean, handler: MicChannelHandler?) {
                events += "connected=$joined"
            }
        })
        // The service was configured for audio and this join asks for video. The only callback
        // expected is a disconnection, and the service does not enter the channel.
        mic.joinChannel("room-8", "token-8", MicChannel.video, false, 43L)
        idle()
        assertFalse(mic.isInChannel())
        assertEquals(listOf("connected=false"), events)
    }
}
