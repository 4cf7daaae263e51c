/*
 * Starts PushPlayerViewModel on a JVM application and checks three outcomes: the RTC channel join
 * and the push to the start's push url, the cancelling of the player's coroutine scope once its
 * ViewModelStore is cleared, and the sound effect panel's ear return switch reaching the RTC
 * engine. Each test first calls setUpApp. It then builds a StartLiveInfo with its own channel id,
 * token and push url, starts the push with a CloudMusicLiveImpl and a no-op event listener, and
 * idles the main looper before reading any state.
 */
package com.netease.cloudmusic.live.ademo.player

import android.app.Application
import android.media.AudioManager
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.ademo.music.soundeffect.SoundEffectDialog
import com.netease.cloudmusic.live.ademo.music.soundeffect.SoundEffectFragment
import com.netease.cloudmusic.live.startlive.binding.LiveSettingsBinding
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.live.demo.rtc.RtcToken
import com.netease.cloudmusic.live.demo.room.container.meta.StartLiveInfo
import com.netease.cloudmusic.media.live.CloudMusicLive
import com.netease.cloudmusic.micconnect.MicModule
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.network.AbsNetworkConfig
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils
import com.netease.cloudmusic.network.cookie.AbsCookieStore
import com.netease.cloudmusic.network.domain.DomainConfig
import com.netease.cloudmusic.network.monitor.CallMonitorFactory
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore
import com.netease.lookabroad.stubserver.StubServer
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.netease.lookabroad.appcommon.config.domain.DomainConfig as AppDomainConfig
import com.netease.play.player.agora.AgoraPlayerBase
import com.netease.play.player.getSupervisorScope
import com.netease.play.player.push.CloudMusicLiveImpl
import com.netease.play.player.push.NoOpEventNotifyListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import kotlinx.coroutines.isActive
import java.lang.reflect.Proxy

/**
 * Push stream: the anchor's push view model joins the RTC channel with the token of the start
 * response and pushes the mixed audio to the push url. The native push library is not on the JVM:
 * instrumenting MediaLiveClient turns its native calls into no-ops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PushPlayerViewModelTest.DeviceAudioManager::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.live.MediaLiveClient"])
class PushPlayerViewModelTest {

    /** As on a phone, an audio parameter the device does not know reads as empty (not null). */
    @Implements(AudioManager::class)
    class DeviceAudioManager : ShadowAudioManager() {
        @Implementation
        override fun getParameters(keys: String?): String = ""
    }

    /** The app's parts the push needs, as its start sets them up. */
    private fun setUpApp(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.getInstance().attachBaseContext(app)
        // The proxy answers observeMessage with a fresh MediatorLiveData that callers can observe;
        // every other method returns null.
        val im = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IIMService::class.java)) { _, m, _ ->
            if (m.name == "observeMessage") MediatorLiveData<Any>() else null
        } as IIMService
        // The IM service is registered before MicModule.init, so it is already in the
        // ServiceLocator when the mic module starts.
        ServiceLocator.registerService(IIMService::class.java, im)
        MicModule.init()
        // The network layer as the app's start sets it up; the player asks it for the release mode.
        PermissionUtils.setPermissionRequestNeeded(false)
        StubServer.startFor(app)
        // Only the client builder, cookie store, domain config, user agent and Moshi are supplied;
        // the event listener factory and the Retrofit are returned as null.
        NetworkFacade.init(object : AbsNetworkConfig() {
            override fun createClientBuilder() = OkHttpClient.Builder()
            override fun createEventListenerFactory(): CallMonitorFactory? = null
            override fun createCookieStore(): AbsCookieStore = CustomCookieStore.getInstance()
            override fun createDomainConfig(): DomainConfig = AppDomainConfig.getInstance()
            override fun createUserAgent() = "test"
            override fun createRetrofit(): Retrofit? = null
            override fun createMoshi(): Moshi = Moshi.Builder().build()
        })

        return app
    }

    @Test
    fun startJoinsChannelAndPushesToPushUrl() {
        val app = setUpApp()
        // events records the callbacks in the order they arrive, so the assertion checks both
        // their content and that the connection comes before the channel join.
        val events = mutableListOf<String>()
        val vm = PushPlayerViewModel()
        vm.player.addCallback(object : AgoraPlayerBase() {
            override fun onConnectionChanged(joined: Boolean, interrupted: Boolean, handler: MicChannelHandler?) {
                events += "connected=$joined"
            }

            override fun onChannelJoined(isUserChannelJoined: Boolean, channelId: String?) {
                events += "push=$isUserChannelJoined $channelId"
            }
        })
        // The expected events show the join callback reporting this push url as its channelId, so
        // the url checks that the push went where the start response said.
        val info = StartLiveInfo("rtmp://127.0.0.1/live/77", RtcToken(rtcUserId = 9L, channelId = 77L, token = "t-77"))
        vm.start(info, CloudMusicLiveImpl(CloudMusicLive(app)), object : NoOpEventNotifyListener() {})
        // Idling delivers the callbacks that start posted before isInChannel and events are read.
        shadowOf(Looper.getMainLooper()).idle()

        // micService!! fails the test if start did not set up a mic service.
        assertTrue(vm.player.micService!!.isInChannel())
        assertEquals(listOf("connected=true", "push=true rtmp://127.0.0.1/live/77"), events)
    }

    /** Leaving the push releases the player and cancels the coroutine scope its start created. */
    @Test
    fun leavingThePushCancelsThePlayersScope() {
        val app = setUpApp()
        val store = ViewModelStore()
        // A ViewModelProvider over a bare ViewModelStore lets store.clear() call the view model's
        // onCleared, the same path an activity's destruction takes, without needing an activity.
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PushPlayerViewModel::class.java]
        val info = StartLiveInfo("rtmp://127.0.0.1/live/79", RtcToken(rtcUserId = 9L, channelId = 79L, token = "t-79"))
        vm.start(info, CloudMusicLiveImpl(CloudMusicLive(app)), object : NoOpEventNotifyListener() {})
        shadowOf(Looper.getMainLooper()).idle()
        // The scope is captured before clearing, so the assertion checks the scope that start
        // created.
        val scope = vm.player.getSupervisorScope()

        store.clear()

        // isActive reads the scope's job, which is false once that job has been cancelled.
        assertFalse(scope.isActive)
    }

    /** The sound effect panel's ear return, switched on over a started push, reaches the RTC engine. */
    @Test
    fun soundPanelEarReturnReachesTheRtcEngine() {
        val app = setUpApp()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view model is scoped to the activity, so the panel opened on that activity can reach
        // this same started instance.
        val vm = ViewModelProvider(activity)[PushPlayerViewModel::class.java]
        val info = StartLiveInfo("rtmp://127.0.0.1/live/78", RtcToken(rtcUserId = 9L, channelId = 78L, token = "t-78"))
        vm.start(info, CloudMusicLiveImpl(CloudMusicLive(app)), object : NoOpEventNotifyListener() {})
        shadowOf(Looper.getMainLooper()).idle()

        // launch returns a nullable dialog; !! fails the test here if none is shown.
        val panel = DialogLauncher.launch(activity, SoundEffectDialog::class.java)!!
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one SoundEffectFragment among the dialog's child fragments.
        val page = panel.childFragmentManager.fragments.filterIsInstance<SoundEffectFragment>().single()
        val settings = DataBindingUtil.findBinding<LiveSettingsBinding>(page.requireView())!!
        // The switch starts unchecked, so the click turns ear return on.
        assertFalse(settings.switchView.isChecked)
        settings.switchView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(vm.earBackPref)
        val engine = NERtcEx.getInstance()
        // The engine's earback field is read by reflection. This checks the value on the engine
        // itself, not only the view model's preference checked above.
        assertEquals(true, engine.javaClass.getDeclaredField("earback").apply { isAccessible = true }.get(engine))
    }
}
