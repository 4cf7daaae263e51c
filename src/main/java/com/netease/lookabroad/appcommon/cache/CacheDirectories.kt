package com.netease.lookabroad.appcommon.cache

import com.netease.cloudmusic.common.AppContext
import java.io.File

/**
 * The app's named directories: "Cache", "Image", "Video", "StackTrace" and others under the cache
 * folder, "SdcardRoot" the app's external files folder (internal files when there is none) and
 * "KayaLive" the app folder under it. Each is made on first use and remembered until clearAll,
 * which a storage-permission change calls so the next use looks again.
 */
object CacheDirectories {
    private val paths = HashMap<String, String>()

    @JvmStatic
    @Synchronized
    fun getPath2(name: String): String {
        paths[name]?.let { return it }
        val context = AppContext.getInstance()
        val dir = when (name) {
            "Cache" -> context.cacheDir
            "SdcardRoot" -> context.getExternalFilesDir(null) ?: File(context.filesDir, "sdcard")
            "KayaLive" -> File(getPath2("SdcardRoot"), "KayaLive")
            else -> File(context.cacheDir, name)
        }
        dir.mkdirs()
        return dir.absolutePath.also { paths[name] = it }
    }

    @JvmStatic
    fun getDirectoryPath(name: String): String = getPath2(name)

    @JvmStatic
    fun getDirPath(name: String): String = getPath2(name)

    @JvmStatic
    @Synchronized
    fun clearAll() {
        paths.clear()
    }
}
