/*
 * Writes a GiftBackpackInfo holding a PropInfo through Java object streams and reads it back. The
 * copy must equal the original, which needs both classes to be serializable and their equality to
 * compare the nested prop's count, expiry and id.
 */
package com.netease.lookabroad.gift.backpack.meta

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** A backpack entry, with its prop's count and expiry, is serialized and read back whole. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftBackpackInfoTest {
    @Test
    fun aBackpackEntryIsSerializedWithItsProp() {
        val info = GiftBackpackInfo(id = 3, propInfo = PropInfo(canUseCount = 2, expiredTime = 1000L, id = 7))
        // The use block closes the object stream, which flushes its buffered bytes, before
        // toByteArray runs on the kept output stream.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(info) } }.toByteArray()
        assertEquals(info, ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() })
    }
}
