package com.netease.cloudmusic.live.demo.room

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.core.location.LocationBootstrap
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import com.netease.cloudmusic.live.ademo.create.vm.RecoveryApi
import com.netease.cloudmusic.live.demo.enter.vm.EnterViewModel
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler
import com.netease.cloudmusic.nim.NimService2
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.ProfileApi
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Test setup: an anchor's started room on the API stand-in, then a second account signed in as
 * the app's user, who enters that room as a viewer through the room's detail view model (the
 * enter report is sent by EnterViewModel, as the room's binders hand it the entry state).
 */
class ViewerRoom private constructor(
    val anchorId: String,
    val viewerId: String,
    val liveId: Long,
    val roomNo: Long,
) {
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val detail: RoomDetailViewModel = ViewModelProvider(activity)[RoomDetailViewModel::class.java]

    /** Enters the room as the viewer and waits for the entry state. */
    fun enter() {
        val enter = ViewModelProvider(activity)[EnterViewModel::class.java]
        detail.pendingState.observe(activity) { enter.detailLiveData.value = it }
        detail.enterRoom(EnterRequest().apply { liveRoomNo = roomNo })
        waitFor { detail.pendingState.value?.isPreview == true }
    }

    companion object {
        /** The app's start sets these up before any room is opened. */
        fun initApp() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            EventCenterInitializer.init(app)
            LanguageHelper.init(app)
            LocationBootstrap.register()
            // The enter report goes out at most once per room and user in five minutes, kept for
            // the process; each test's server numbers its rooms and users from the start again.
            EnterViewModel::class.java.getDeclaredField("enterTimes").apply { isAccessible = true }
                .let { (it.get(null) as MutableMap<*, *>).clear() }
        }

        /** The anchor signed in and its room started: the anchor's id, the live id and the room number. */
        fun anchorRoom(urs: String = "urs-anchor", nickname: String = "Singer") = runBlocking {
            val retrofit = ServiceFactory.instance.retrofit
            val login = retrofit.create(MiddleLoginApi::class.java)
            val anchor = login.loginCellphone(1, "{}", urs).data!!.userId!!
            login.initProfile(mapOf("nickname" to nickname, "gender" to 1, "language" to "en"))
            val live = retrofit.create(RecoveryApi::class.java).startRoom(
                mutableMapOf("title" to "Evening songs", "cover" to "", "bgCover" to "", "needPush" to "true",
                    "streamType" to "2", "id" to "0")).data!!
            val roomNo = retrofit.create(ProfileApi::class.java).getBasicInfo(mapOf("userId" to anchor)).data!!.liveRoomNo
            Triple(anchor, live.id, roomNo)
        }

        fun create(): ViewerRoom {
            val (anchor, liveId, roomNo) = anchorRoom()
            return runBlocking {
                val login = ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java)
                val viewer = login.loginCellphone(1, "{}", "urs-viewer").data!!.userId!!
                login.initProfile(mapOf("nickname" to "Fan", "gender" to 2, "language" to "en"))
                ViewerRoom(anchor, viewer, liveId, roomNo)
            }
        }

        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}

/**
 * The API stand-in started (or the running one emptied) and the app set up for a room test. The
 * server is left running: the app's singletons (GiftManager's send source, ...) keep the Retrofit
 * built on its port for the whole process, as StubServer.startFor expects. With stop, it is
 * stopped after the test, so that no late answer reaches the app in a later test.
 */
class RoomServerRule(private val stop: Boolean = false) : org.junit.rules.ExternalResource() {
    lateinit var server: com.netease.lookabroad.stubserver.StubServer

    override fun before() {
        server = com.netease.lookabroad.stubserver.AppNetwork.start()
        ViewerRoom.initApp()
    }

    override fun after() {
        if (stop) server.stop()
    }
}

/**
 * The live room's host in a test: the room player's and the IM's services bound before the test
 * (Robolectric binds no service by itself), LiveActivity opened from a route's intent, and after
 * the test the rooms it opened closed and the app's session cleared. A room left open keeps its
 * window, which a late layout request lays out again while the next test's Application is not yet made.
 */
class LiveRoomRule : org.junit.rules.ExternalResource() {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val opened = mutableListOf<ActivityController<LiveActivity>>()

    override fun before() {
        val player = Intent(app, VideoPlayService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, ComponentName(app, VideoPlayService::class.java),
            Robolectric.buildService(VideoPlayService::class.java, player).create().get().onBind(player))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NimService2::class.java),
            Robolectric.buildService(NimService2::class.java).create().get().onBind(Intent()))
    }

    override fun after() {
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        ServiceLocator2.getService(ISession::class.java).clear()
    }

    /** LiveActivity from the intent a route started, on Wi-Fi (Robolectric's default network is mobile, where the room first asks once before using data). */
    fun open(intent: Intent): LiveActivity {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        return Robolectric.buildActivity(LiveActivity::class.java, intent).setup().also { opened += it }.get()
    }

    /** The viewer signed in, the room opened by the `viewer?id=` route the feed cards route. */
    fun enter(room: ViewerRoom, source: String = "feed"): LiveActivity {
        Session2.updateProfile(Profile().apply { userId = room.viewerId })
        RoomActivityHandler().handle(UriRequest(room.activity, "mimolive://nml/viewer?id=${room.roomNo}&source=$source"), object : UriCallback {
            override fun onNext() {}
            override fun onComplete(resultCode: Int) {}
        })
        return open(shadowOf(room.activity).nextStartedActivity)
    }
}
