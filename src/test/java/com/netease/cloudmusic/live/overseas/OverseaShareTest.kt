/*
 * Runs the overseas share flow under Robolectric in three independent tests. A channel's
 * performShare starts OverseaShareActivity with the target platform extra, and that activity, once
 * set up, broadcasts SHARE_RESULT_ACTION with a result code. The IShareService sheet, available
 * after OverseaShareRegistrar.register(), lists its channels. Of two OverseaShareWindow sheets
 * sharing one ShareDelegate, only the one still open records a broadcast result.
 */
package com.netease.cloudmusic.live.overseas

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.overseas.ui.OverseaShareWindow
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.lookabroad.R
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.overseas.ui.channel.WhatsAppShare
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
class OverseaShareTest {

    @Test
    fun channelOpensShareActivityWhichReportsAppNotInstalled() {
        AppContext.getInstance().attachBaseContext(RuntimeEnvironment.getApplication())
        OverseaShareRegistrar.register()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An empty ShareContent2 is enough here, because the test only checks which activity is
        // started and with which platform extra.
        WhatsAppShare().performShare(host, ShareContent2())

        // nextStartedActivity takes the intent the host recorded from startActivity, so the share
        // activity below is built from exactly that intent.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(OverseaShareActivity::class.java.name, started.component?.className)
        assertEquals("whatsapp", started.getStringExtra("EXTRA_STRING_TARGET_PLATFORM"))

        val share = Robolectric.buildActivity(OverseaShareActivity::class.java, started).setup().get()
        // Setting up the activity with the recorded intent runs its start, and the last broadcast
        // the application sent is taken as its result.
        val result = shadowOf(share.application).broadcastIntents.last()
        assertEquals(ShareActions.SHARE_RESULT_ACTION, result.action)
        // The -1 default makes a missing result extra fail this check instead of passing by
        // accident.
        assertEquals(3, result.getIntExtra("EXTRA_INT_SHARE_RESULT", -1))
    }

    /** The share service's sheet lists the platforms its channels reach. */
    @Test
    fun shareSheetListsTheChannels() {
        AppContext.getInstance().attachBaseContext(RuntimeEnvironment.getApplication())
        OverseaShareRegistrar.register()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // getShareWindow gets a null second argument here, and the cast fails if the registered
        // service returns another window type.
        val sheet = ServiceLocator.getService(IShareService::class.java).getShareWindow(host, null) as OverseaShareWindow
        sheet.show(host.supportFragmentManager, "share")
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog exists only once the show transaction has run, which the idle above ensures.
        val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.shareList)
        assertEquals(5, list.adapter!!.itemCount)
    }

    /** A sheet opened and dismissed earlier no longer records share results; only the open one does. */
    @Test
    fun dismissedSheetRecordsNoShareResult() {
        AppContext.getInstance().attachBaseContext(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recorded = mutableListOf<String?>()
        val presenter = object : ShareDelegate {
            override fun getShareContent(type: String?): ShareContent2? = null
            override fun bindShareView(view: View?, type: String?, content: ShareContent2?, callback: ShareResultCallback?) {}
            override fun recordShare(event: String?, type: Int, content: ShareContent2?) { recorded += event }
            override fun attachDismissListener(listener: ShareDismissListener?, view: View?) {}
        }
        // The presenter is set directly on each sheet, so this test does not call
        // OverseaShareRegistrar.register(), and both sheets append to the same list.
        val sheets = List(2) { OverseaShareWindow().apply { this.presenter = presenter } }
        sheets.forEach { sheet ->
            sheet.show(host.supportFragmentManager, "share")
            shadowOf(Looper.getMainLooper()).idle()
        }
        sheets[0].dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        host.sendBroadcast(Intent(ShareActions.SHARE_RESULT_ACTION).putExtra("EXTRA_STRING_TARGET_PLATFORM", "whatsapp"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("whatsapp"), recorded)
    }
}
