package com.netease.lookabroad.appcommon.webview.bridge

import android.app.Application
import android.os.Looper
import com.netease.lookabroad.appcommon.dialog.DatePickDialog
import com.netease.lookabroad.appcommon.dialog.wheel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The page's date picker (gmoyidate.show) with min and max in one year: only the months and days between them show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebDateBoundsTest {

    @Test
    fun boundsInOneYearClipBothEnds() {
        val page = WebPageBridgeTest.openPage()
        fun day(month: Int, day: Int) = Calendar.getInstance().apply { set(2020, month, day) }.timeInMillis
        page.getJsBridgeCallback()!!.handleMessage("{\"method\":\"gmoyidate.show\",\"params\":{\"current\":" +
            day(Calendar.MAY, 12) + ",\"min\":" + day(Calendar.MARCH, 10) + ",\"max\":" + day(Calendar.MAY, 20) + "},\"seq\":5}")
        shadowOf(Looper.getMainLooper()).idle()
        val picker = page.requireActivity().supportFragmentManager.findFragmentByTag(DatePickDialog::class.java.name)!!

        assertEquals(listOf("2020"), wheel(picker, 0))
        assertEquals(listOf("3", "4", "5"), wheel(picker, 1))
        assertEquals((1..20).map { "$it" }, wheel(picker, 2))
    }
}
