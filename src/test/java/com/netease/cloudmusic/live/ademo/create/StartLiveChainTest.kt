package com.netease.cloudmusic.live.ademo.create

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.core.data.SessionBootstrap
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.ademo.create.ui.StartLiveAudioQualityFragment
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.ademo.create.vm.RecoveryApi
import com.netease.cloudmusic.live.startlive.binding.CreateLiveBinding
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.ProfileApi
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.stubserver.AppNetwork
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starting a live from the create page's view model: the cover the cover page sends back, a title
 * and the agreement, then the task chain (checks, microphone, recovery, start) creates the room on
 * the server and hands over to the anchor room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartLiveChainTest {
    private lateinit var server: StubServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        server = AppNetwork.start()
        app = ApplicationProvider.getApplicationContext()
        EventCenterInitializer.init(app)
        LanguageHelper.init(app)
        SessionBootstrap.register()
        InterProcessMgr.getInstance().init(app)
        RouterSetup.init(app)
        AppGroundInitializer.install(app)
        // the image library, as CommonModuleInit starts it (the loading dialog draws with it); the
        // native loader it sets is set once per JVM, and an earlier test here may have set it
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun signInAnchor() {
        val retrofit = ServiceFactory.instance.retrofit
        runBlocking {
            val login = retrofit.create(MiddleLoginApi::class.java)
            val me = login.loginCellphone(1, "{}", "urs-anchor").data!!.userId!!
            login.initProfile(mapOf("nickname" to "Singer", "gender" to 1, "language" to "en"))
            Session2.updateProfile(retrofit.create(ProfileApi::class.java).getBasicInfo(mapOf("userId" to me)).data!!)
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    private fun sendCover(activity: FragmentActivity) {
        activity.sendBroadcast(Intent("web.cover.refresh").setPackage(app.packageName)
            .putExtra("params", """{"id":7,"coverNosKey":"nos-cover-7","coverUrl":"http://img/7.jpg","status":1}"""))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The anchor's create page: a title typed, the agreement ticked, Start pressed. */
    @Test
    fun theCreatePageStartsTheLive() {
        signInAnchor()
        val activity = Robolectric.buildActivity(LiveCreateActivity::class.java).setup().get()
        // the page's cover list and agreement have loaded (a later cover list would reset the cover)
        val vm = ViewModelProvider(activity)[CreateViewModel::class.java]
        waitFor { vm.protocolLiveData.value != null }
        sendCover(activity)
        val page = DataBindingUtil.findBinding<CreateLiveBinding>(activity.findViewById(R.id.startLive))!!
        page.inputField.setText("Morning songs")
        activity.findViewById<View>(R.id.protocolCheck).performClick()
        activity.findViewById<View>(R.id.startLive).performClick()

        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(1, server.hits("mimo/room/start"))
        runBlocking {
            assertEquals("You have a live room that has not ended: Morning songs",
                ServiceFactory.instance.retrofit.create(RecoveryApi::class.java).getRecoveryInfo(2).data!!.tipInfo)
        }
    }

    /** The create page's audio quality row opens the picker; the pick shows on the page and closes the picker. */
    @Test
    fun theQualityPickerSetsThePagesQuality() {
        val activity = Robolectric.buildActivity(LiveCreateActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.audioQualityLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<StartLiveAudioQualityFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter!!
        assertEquals(3, adapter.itemCount)
        // the medium row, as the list binds it
        val row = adapter.createViewHolder(list, adapter.getItemViewType(1))
        adapter.bindViewHolder(row, 1)
        row.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val page = DataBindingUtil.findBinding<CreateLiveBinding>(activity.findViewById(R.id.startLive))!!
        assertEquals("Audio quality: Medium (256 kbps)", page.tipText.text.toString())
        assertTrue(activity.supportFragmentManager.fragments.none { it is StartLiveAudioQualityFragment })
    }

    @Test
    fun submitCreatesTheRoomWithTheChosenCoverAndTitle() {
        val retrofit = ServiceFactory.instance.retrofit
        signInAnchor()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CreateViewModelBinder(activity)
        val vm = ViewModelProvider(activity).get(CreateViewModel::class.java)

        // the cover page answers with the cover the anchor picked
        sendCover(activity)
        vm.selectedTitleLiveData.value = "Evening songs by the sea"
        vm.toggleProtocolChecked()
        vm.submitCreate(activity)

        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(1, server.hits("mimo/room/recovery"))
        assertEquals(1, server.hits("mimo/room/start"))
        assertTrue(Session2.currentProfile()!!.anchor)
        runBlocking {
            val api = retrofit.create(RecoveryApi::class.java)
            // the room is live and carries the cover and title
            assertEquals("You have a live room that has not ended: Evening songs by the sea",
                api.getRecoveryInfo(2).data!!.tipInfo)
            assertEquals("nos-cover-7", api.getCoverList(1).data!!.single().coverNosKey)
        }
    }
}
