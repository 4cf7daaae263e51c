package com.netease.cloudmusic.live.ademo.end

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.header.vm.FollowApi
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.detail.RoomApi
import com.netease.cloudmusic.live.startlive.binding.EndScreenBinding
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The anchor's end page: the summary of the ended live (followers gained, diamonds, length) shows
 * on the page; a load that fails (not the anchor's live) shows the retry button, which loads again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnchorEndSummaryTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
        ViewerRoom.initApp()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the image library, as CommonModuleInit starts it (the pages' drawee views need it); the
        // native loader it sets is set once per JVM, and an earlier test here may have set it
        AppGroundInitializer.install(app)
        RouterSetup.init(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun endedLiveShowsWhatItGained() {
        val room = ViewerRoom.create()
        val retrofit = ServiceFactory.instance.retrofit
        runBlocking { retrofit.create(FollowApi::class.java).follow(mapOf("anchorId" to room.anchorId)) }

        // the viewer is still signed in: not their live, the page offers a retry
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, AnchorEndActivity::class.java).putExtra("extra_end_request", EndRequest(room.liveId))
        val activity = Robolectric.buildActivity(AnchorEndActivity::class.java, intent).setup().get()
        val page = DataBindingUtil.getBinding<EndScreenBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        waitFor { page.actionButton.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.actionButton.visibility)

        runBlocking {
            retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor")
            retrofit.create(RoomApi::class.java).leaveRoom(mapOf("liveId" to room.liveId))
        }
        page.actionButton.performClick()
        waitFor { EndSummaryModel.get(activity).requestState.value?.isSuccess == true }
        assertEquals(View.GONE, page.actionButton.visibility)
        assertEquals(2, server.hits("mimo/room/end/summary"))
        assertEquals("1", page.noteView.text.toString())
        assertEquals("0", page.subtitleView.text.toString())
    }
}
