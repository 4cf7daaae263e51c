package com.netease.cloudmusic.live.demo.background

import android.app.Application
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.live.demo.background.db.BackgroundDatabase
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.live.istartlive.meta.DEFAULT_BACKGROUND_MATERIAL_ID
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The background picker lists the server's backgrounds, then the anchor's own stored ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundPickerTest {
    @get:Rule
    val network = RoomServerRule()

    @Test
    fun pickerListsTheAnchorsStoredBackground() {
        // as the app's start: the process bridge the picker keeps its last choice through, and the
        // image library its preview needs (its native loader is set once per JVM)
        val app = ApplicationProvider.getApplicationContext<Application>()
        InterProcessMgr.getInstance().init(app)
        AppGroundInitializer.install(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
        // the rows' layouts, as the app's start registers them
        AutoBinder.init()
        network.server.store().publishBackground(7, "http://cdn/bg/7.png", "http://cdn/bg/7.jpg")
        runBlocking(Dispatchers.IO) {
            ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor")
            BackgroundDatabase.getDatabase().backgroundDao.insert(BackgroundItem("http://cdn/mine/1.jpg", "http://cdn/mine/1.jpg")
            .apply { materialId = DEFAULT_BACKGROUND_MATERIAL_ID + 1; localUploadNosKey = "image_1" })
        }

        val activity = Robolectric.buildActivity(BackgroundSelectedActivity::class.java).setup().get()
        // the background row is the list that starts with the add tile (the foreground row starts with "none")
        @Suppress("UNCHECKED_CAST")
        val adapter = lists(activity.window.decorView).map { it.adapter as MultiTypeAdapter<BackgroundWrapper> }
            .single { it.getItemAt(0)?.type == BackgroundWrapper.TYPE_ADD }
        waitFor { adapter.getDataItemCount() > 1 }
        // the add tile, the default, the server's background, then the stored one
        val items = (0 until adapter.getDataItemCount()).map { adapter.getItemAt(it)!!.item }
        assertEquals(listOf(0L, DEFAULT_BACKGROUND_MATERIAL_ID, 7L, DEFAULT_BACKGROUND_MATERIAL_ID + 1), items.map { it.materialId })
        assertEquals("image_1", items.last().localUploadNosKey)
        // the rows show in the list
        val list = lists(activity.window.decorView).single { it.adapter === adapter }
        activity.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            layout(0, 0, 720, 1280)
        }
        assertEquals(4, list.childCount)
    }

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
}
