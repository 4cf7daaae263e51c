/*
 * Shows two room share sheets on one Robolectric host activity with a shared recording delegate,
 * dismisses the first, then sends a share-result broadcast and checks that exactly one share is
 * recorded. The main looper is idled after each show, after the dismissal and after the broadcast,
 * because each of them takes effect only through posted main-thread tasks.
 */
package com.netease.cloudmusic.live.demo.share

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.share.ShareActions
import com.netease.cloudmusic.share.channel.ShareDelegate
import com.netease.cloudmusic.share.channel.ShareDismissListener
import com.netease.cloudmusic.share.channel.ShareResultCallback
import com.netease.cloudmusic.share.framework.ShareContent2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomShareWindowTest {

    /** A room share sheet opened and dismissed earlier no longer records share results; only the open one does. */
    @Test
    fun dismissedSheetRecordsNoShareResult() {
        AppContext.getInstance().attachBaseContext(RuntimeEnvironment.getApplication())
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recorded = mutableListOf<String?>()
        val delegate = object : ShareDelegate {
            override fun getShareContent(type: String?): ShareContent2? = null
            override fun bindShareView(view: View?, type: String?, content: ShareContent2?, callback: ShareResultCallback?) {}
            // Only recordShare has an effect: it appends the event string, which for the broadcast
            // below is expected to be the platform extra's value.
            override fun recordShare(event: String?, type: Int, content: ShareContent2?) { recorded += event }
            override fun attachDismissListener(listener: ShareDismissListener?, view: View?) {}
        }
        // Both sheets share the host and the delegate, so a record from either lands in the same
        // list; a second entry would mean the dismissed sheet still handled the broadcast.
        val sheets = List(2) { RoomShareWindow().apply { setActivity(host); setShareListener(delegate) } }
        sheets.forEach { sheet ->
            sheet.showWindow()
            shadowOf(Looper.getMainLooper()).idle()
        }
        sheets[0].dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        host.sendBroadcast(Intent(ShareActions.SHARE_RESULT_ACTION).putExtra("EXTRA_STRING_TARGET_PLATFORM", "facebook"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("facebook"), recorded)
    }
}
