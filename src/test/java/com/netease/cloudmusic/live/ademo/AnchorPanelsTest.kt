/*
 * Opens the anchor's routes and bottom panels through KRouter on a plain FragmentActivity, against
 * a stub room server from RoomServerRule. route sends a UriRequest with optional fields, drains
 * the main looper and returns the completion code. shown finds a displayed fragment by its type.
 * The tests check the activity started by the create and anchor routes, the share action of the
 * more panel, the selected-song count on the music panel's tab, and the one special tone loaded
 * from the server.
 */
package com.netease.cloudmusic.live.ademo

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.ademo.create.LiveCreateActivity
import com.netease.cloudmusic.live.ademo.more.ViewerMoreDialog
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.panel.MusicDialog
import com.netease.cloudmusic.live.ademo.music.soundeffect.SoundEffectDialog
import com.netease.cloudmusic.live.ademo.music.specialtone.SpecialToneFragment
import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.rtc.RtcToken
import com.netease.cloudmusic.ui.tab.ColorTabLayout
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.router.KRouter
import com.sankuai.waimai.router.core.OnCompleteListener
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The anchor's routes and bottom panels, opened through the app's router as the room's bottom bar
 * opens them: the create page and the anchor room, the more panel, the music panel and the sound
 * effect panel with its special tones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnchorPanelsTest {
    /**
     * The get: target puts the rule on the property's getter so JUnit sees it; its server is also
     * used directly to publish content.
     */
    @get:Rule
    val network = RoomServerRule()

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // Router setup runs before the activity that each request is built from.
        RouterSetup.init(ApplicationProvider.getApplicationContext())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * code stays 0 if neither onSuccess nor onError fires during the route and the idle after it.
     * Success maps to 200, and an error keeps its result code, for example 400 for the anchor
     * route without a token.
     */
    private fun route(uri: String, vararg fields: Pair<String, Any?>): Int {
        var code = 0
        val request = UriRequest(activity, uri)
        fields.forEach { (key, value) -> request.putField(key, value) }
        request.onComplete(object : OnCompleteListener {
            override fun onMessage(vararg msg: Any?) {}
            override fun onSuccess(request: UriRequest) { code = 200 }
            override fun onError(request: UriRequest, resultCode: Int) { code = resultCode }
        })
        KRouter.route(request)
        // Idling the main looper lets work posted to the main thread run before the code and the
        // fragment list are read.
        shadowOf(Looper.getMainLooper()).idle()
        return code
    }

    /**
     * Looks only at the activity's top-level fragments and yields null when none of type T is
     * present, which the more test uses to see the panel closed.
     */
    private inline fun <reified T> shown(): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun createAndAnchorRoutesOpenTheirScreens() {
        assertEquals(200, route("mimolive://nml/look/create"))
        assertEquals(LiveCreateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // the anchor room needs the start response's RTC token: without it nothing opens
        assertEquals(400, route("mimolive://nml/look/anchor?id=5&pushUrl=rtmp%3A%2F%2Fpush%2F5"))
        assertNull(shadowOf(activity).nextStartedActivity)
        val token = RtcToken(rtcUserId = 9L, channelId = 5L, token = "t-5")
        assertEquals(200, route("mimolive://nml/look/anchor?id=5&pushUrl=rtmp%3A%2F%2Fpush%2F5", "voiceChat" to token))
        assertEquals(LiveActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun morePanelSharesTheRoom() {
        // Counts events on the kaya.room.share channel; the click below must raise the count to
        // exactly 1.
        var shared = 0
        ServiceLocator.getService(IEventCenter::class.java).get("kaya.room.share").observeNoStickyForever { shared++ }
        // the more action's handler shows the panel and reports no result
        route("mimolive://nml/bottom/action/more")
        val panel = shown<ViewerMoreDialog>()!!
        val list = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter!!
        // share first, the lottery; no wheel while its entrance is not shown
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        assertEquals(100, types.first())
        assertTrue(104 in types && 108 !in types)
        // The holder for row 0 is created and bound by hand from the adapter, rather than taken
        // from the laid-out list, and then clicked.
        val share = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(share, 0)
        share.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shared)
        // Sharing also dismisses the panel, so no ViewerMoreDialog is left in the fragment
        // manager.
        assertNull(shown<ViewerMoreDialog>())
    }

    @Test
    fun musicPanelCountsTheSelectedSongs() {
        // Storage permissions are granted before the panel opens, and the song list is preset to
        // two songs, which the second tab must show as Selected 2.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        LocalMusicViewModel.getInstance2(activity).allMusicLiveData.value =
            listOf(MusicInfo("1").apply { name = "Blue" }, MusicInfo("2").apply { name = "Green" })
        assertEquals(200, route("mimolive://bottom/action/bgm"))
        val tabs = shown<MusicDialog>()!!.requireView().findViewById<ColorTabLayout>(R.id.tabLayout)!!
        assertEquals("Songs", tabs.getTabAt(0)!!.text.toString())
        assertEquals("Selected 2", tabs.getTabAt(1)!!.text.toString())
    }

    @Test
    fun soundEffectPanelListsTheSpecialTones() {
        // The stub server gets one sound entry with id 3, and the anchor signs in before the panel
        // opens. The special tones list must end up with exactly that one item.
        network.server.store().publishContent("sound", JSONObject().put("id", 3).put("englishContent", "Applause")
            .put("audioUrl", "http://cdn/sound/3.mp3").put("iconUrl", "http://cdn/sound/3.png"))
        runBlocking { ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor") }
        assertEquals(200, route("mimolive://nml/soundEffect"))
        val tabs = shown<SoundEffectDialog>()!!.requireView().findViewById<ColorTabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("Sound effects", "Special tones"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting tab 1 and idling shows the tones as a child fragment of the dialog; single()
        // fails if there is none or more than one.
        val tones = shown<SoundEffectDialog>()!!.childFragmentManager.fragments.filterIsInstance<SpecialToneFragment>().single()
        val list = tones.requireView() as RecyclerView
        // The list loads asynchronously, so the test waits for items before checking that the
        // count is 1.
        waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.adapter!!.itemCount)
    }
}
