package com.netease.lookabroad.settings.impl

import android.app.Application
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.cache.common.WriterCallback
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Settings' clear-cache row empties the image library's disk cache, and its size text then reads 0.0M. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClearCacheTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun clearCacheEmptiesTheImageCacheAndTheRowShowsIt() {
        // the image library as CommonModuleInit starts it, with an image in its disk cache
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(screen.app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
        ImagePipelineFactory.getInstance().mainFileCache.insert(SimpleCacheKey("cover"), WriterCallback { it.write(ByteArray(300 * 1024)) })
        val title = screen.open().getString(StringRes2.clear_cache)
        val size = { screen.layout(screen.list); screen.guest.texts(screen.row(screen.list, title)).last() }
        assertNotEquals("0.0M", size())

        screen.row(screen.list, title).performClick()
        // the loading dialog stays three seconds, then the row reads the folder again
        screen.guest.waitFor { size() == "0.0M" }
        assertFalse(File(CacheDirectories.getPath2("Cache"), "ImageCache").exists())
    }
}
