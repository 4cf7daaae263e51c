/*
 * Builds an APK whose only native-library entry cannot be inflated and points a context's
 * sourceDir at it. It then checks that NativeLibLoader2.extractLibrary leaves no library file
 * behind when every copy attempt fails.
 */
package com.netease.loginapi.util

import android.app.Application
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeLibLoader2Test {

    @Test
    fun aCopyThatFailsEveryTryLeavesNoLibraryFile() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val apk = File(app.cacheDir, "broken.apk")
        val abi = if (Build.SUPPORTED_ABIS.isNotEmpty()) Build.SUPPORTED_ABIS[0] else Build.CPU_ABI
        val name = "lib/$abi/" + System.mapLibraryName("ursbroken")
        ZipOutputStream(FileOutputStream(apk)).use {
            it.putNextEntry(ZipEntry(name))
            it.write(ByteArray(4096))
            it.closeEntry()
        }
        // the entry's data starts with a deflate block of the reserved type, so every read of it fails
        val bytes = apk.readBytes()
        // The entry's local ZIP header sits at offset 0. The fixed part of that header is 30
        // bytes, followed by the file name and an extra field whose little-endian length is held
        // at offsets 28 and 29. Their sum is the first byte of the deflate data, and 7 sets the
        // final-block bit and block type 3.
        bytes[30 + name.length + (bytes[28].toInt() and 0xff) + ((bytes[29].toInt() and 0xff) shl 8)] = 7
        apk.writeBytes(bytes)
        val context = object : ContextWrapper(app) {
            override fun getApplicationInfo() = ApplicationInfo(app.applicationInfo).apply { sourceDir = apk.path }
        }

        NativeLibLoader2.extractLibrary(context, "ursbroken")
        assertFalse(NativeLibLoader2.getLibFile(app, "ursbroken").exists())
    }
}
