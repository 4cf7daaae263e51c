/*
 * Runs FreeBeforeSegment once, under Robolectric, on a pack item sent anonymously two at a time,
 * and checks that the item's stock drops to 3 and that the same value reaches updateProperty. The
 * context is built by hand: it serves the request, item and a main-looper handler, records the
 * property it is given and ignores runNext.
 */
package com.netease.play.gift.send.segment

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.Property
import com.netease.play.gift.send.GiftSendParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FreeBeforeSegmentTest {

    @Test
    fun anonymousContinuousPackSendTakesTheCountOffTheStock() {
        val item = PackItem(7, property = Property(5, 1), gift = Gift(7, giftFlag = 8)) // 8: continuous
        val params = GiftSendParams().apply {
            giftId = 7
            count = 2
            isAnonymous = true
        }
        // Starts at -1 so that the final check of 3 can only pass if updateProperty was called.
        var shown = -1
        val context = object : Segment.SegmentContext<PackItem> {
            override fun updateProperty(params: GiftSendParams, property: Property, afterSelect: Boolean) {
                shown = property.num
            }
            override fun getRequest() = params
            override fun getPendingRunnables() = mutableMapOf<String, Runnable>()
            override fun runNext() {}
            override fun getData() = item
            override fun getHandler() = Handler(Looper.getMainLooper())
        }

        FreeBeforeSegment().run(context) {}

        assertEquals(3, item.property.num)
        assertEquals(3, shown)
    }
}
