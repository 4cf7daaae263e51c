package com.netease.cloudmusic.live.demo.end

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.R as AppCompatR
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.cloudmusic.core.router.RouterInit
import com.netease.cloudmusic.live.demo.ViewIds
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.end.ui.ViewerEndActivity
import com.netease.cloudmusic.live.demo.end.ui.recycler.ViewerEndRecyclerView
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.language.ProfileApi
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.home.holder.CommonEmptyHolder
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.stubserver.AppNetwork
import com.zalritro.lookabroad.search.impl.api.FollowApi
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The viewer's end page (route look/end/anchor): the anchor's card, the recommended rooms, following the anchor. */
@RunWith(RobolectricTestRunner::class)
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ViewerEndPageTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
        ViewerRoom.initApp()
        val app = ApplicationProvider.getApplicationContext<Application>()
        RouterInit.init(app, "mimolive", null)
        // the app's start sets up the image library before any page shows; the native loader it
        // sets is set once per JVM, and an earlier test may have set it
        AppGroundInitializer.install(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, app.cacheDir.path + "/image", app.cacheDir.path + "/imageLoader")
        // the app's root mapper (which lists the room module's) waits on other parts
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper)
            .addMapper(com.netease.cloudmusic.live.demo.DataBinderMapperImpl() as DataBinderMapper)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theEndPageShowsTheAnchorAndRecommendedRoomsAndFollows() {
        val room = ViewerRoom.create()
        val profiles = ServiceFactory.instance.retrofit.create(ProfileApi::class.java)
        val (anchor, viewer) = runBlocking {
            profiles.getBasicInfo(mapOf("userId" to room.anchorId)).data!! to
                profiles.getBasicInfo(mapOf("userId" to room.viewerId)).data!!
        }
        Session2.updateProfile(viewer)

        val activity = open(EndRequest(room.liveId).apply { this.anchor = anchor })

        val card = activity.findViewById<View>(ViewIds.anchor_profile).parent as View
        waitFor { textsOf(card).contains("Singer") }
        assertTrue(textsOf(card).contains("Singer"))
        // the recommended rooms come from the server's end list: the anchor's live room is one
        val list = activity.findViewById<ViewerEndRecyclerView>(com.netease.cloudmusic.live.demo.IdRes2.recycler)
        val adapter = list.adapter as com.netease.cloudmusic.live.demo.end.ui.recycler.ViewerEndAdapter
        // the list counts its status rows too: wait for the anchor's room itself
        fun showsRoom() = runCatching {
            (0 until adapter.itemCount).any { (adapter.getItem(it) as? CommonPageResultInfo)?.liveData?.liveId == room.liveId }
        }.getOrDefault(false)
        waitFor { showsRoom() }
        assertTrue(showsRoom())
        assertEquals(1, server.hits("mimo/homepage/end/get"))
        // the page in a 720x1280 window: the anchor's card, close and the rooms apart, each readable and tappable
        val root = com.netease.lookabroad.ScreenCheck.layout(activity.window.decorView)
        com.netease.lookabroad.ScreenCheck.png(root, "viewer-end-page")
        assertEquals(listOf<String>(), com.netease.lookabroad.ScreenCheck.problems(root))

        // following from the card: the follow reaches the server for the anchor of the request
        activity.findViewById<View>(ViewIds.btn_follow).performClick()
        val follows = server.store().account(room.viewerId.toLong()).follows()
        waitFor { follows.isNotEmpty() }
        assertEquals(setOf(room.anchorId.toLong()), follows)
        // the card's follow button goes once the follow is in
        val button = activity.findViewById<View>(ViewIds.btn_follow)
        waitFor { button.visibility != View.VISIBLE }
        assertEquals(View.INVISIBLE, button.visibility)
    }

    @Test
    fun noRecommendedRoomShowsTheEmptyState() {
        val room = ViewerRoom.create()
        // the viewer follows the only live anchor: followed anchors' rooms are not recommended
        runBlocking { ServiceFactory.instance.retrofit.create(FollowApi::class.java).follow(room.anchorId.toLong()) }
        val list = open(EndRequest(room.liveId)).findViewById<ViewerEndRecyclerView>(com.netease.cloudmusic.live.demo.IdRes2.recycler)
        waitFor { list.findViewHolderForAdapterPosition(0) is CommonEmptyHolder }
        assertTrue(list.findViewHolderForAdapterPosition(0) is CommonEmptyHolder)
    }

    private fun open(request: EndRequest): ViewerEndActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ViewerEndActivity::class.java)
            .putExtra("extra_end_request", request)
        return Robolectric.buildActivity(ViewerEndActivity::class.java, intent).apply {
            get().setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
    }

    private fun textsOf(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
