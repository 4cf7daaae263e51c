package com.netease.cloudmusic.live.ademo.end

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import android.view.LayoutInflater
import android.view.View
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.header.vm.FollowApi
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.detail.RoomApi
import com.netease.cloudmusic.live.startlive.binding.AnchorEndBindingImpl
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The anchor's end page: the summary of the ended live (followers gained, diamonds, length) shows
 * on the page's binding; a load that fails (not the anchor's live) shows the retry button.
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

        val page = AnchorEndBindingImpl(null,
            LayoutInflater.from(room.activity).inflate(R.layout.kl_anchor_end_activity, null))
        val model = EndSummaryModel.get(room.activity)
        page.lifecycleOwner = room.activity
        page.setEndSummaryModel(model)
        page.setEndRequest(EndRequest(room.liveId))
        page.executePendingBindings()

        // the viewer is still signed in: not their live, the page offers a retry
        model.load(EndRequest(room.liveId))
        waitFor { model.requestState.value?.isError == true }
        page.executePendingBindings()
        assertEquals(View.VISIBLE, page.actionButton.visibility)

        runBlocking {
            retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor")
            retrofit.create(RoomApi::class.java).leaveRoom(mapOf("liveId" to room.liveId))
        }
        model.load(EndRequest(room.liveId))
        waitFor { model.requestState.value?.isSuccess == true }
        page.executePendingBindings()
        assertEquals(View.GONE, page.actionButton.visibility)
        assertEquals("1", page.noteView.text.toString())
        assertEquals("0", page.subtitleView.text.toString())
    }
}
