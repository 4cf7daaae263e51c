/*
 * Sends a gmoyidate.show call whose min (10 March 2020) and max (20 May 2020) fall in one year,
 * with 12 May as current. It then reads each wheel of the DatePickDialog that opens. The year
 * wheel must list only 2020, the month wheel 3, 4 and 5, and the day wheel, for May, 1 to 20. The
 * file-level wheel and rows helpers find the picker's SingleRowView columns and read every title
 * row of a column.
 */
package com.netease.lookabroad.appcommon.webview.bridge

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.ui.widget.SingleRowView
import com.netease.lookabroad.appcommon.dialog.DatePickDialog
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
        // Calendar months count from zero, so MARCH is 2 while the wheel shows 3. Only the date is
        // set; the time of day stays that of now.
        fun day(month: Int, day: Int) = Calendar.getInstance().apply { set(2020, month, day) }.timeInMillis
        page.getJsBridgeCallback()!!.handleMessage("{\"method\":\"gmoyidate.show\",\"params\":{\"current\":" +
            day(Calendar.MAY, 12) + ",\"min\":" + day(Calendar.MARCH, 10) + ",\"max\":" + day(Calendar.MAY, 20) + "},\"seq\":5}")
        shadowOf(Looper.getMainLooper()).idle()
        val picker = page.requireActivity().supportFragmentManager.findFragmentByTag(DatePickDialog::class.java.name)!!

        assertEquals(listOf("2020"), wheel(picker, 0))
        assertEquals(listOf("3", "4", "5"), wheel(picker, 1))
        // The current month is May and max ends on the 20th, so days 21 to 31 are cut and 1..20
        // remain.
        assertEquals((1..20).map { "$it" }, wheel(picker, 2))
    }
}

/** The titles a date picker's wheel (0 year, 1 month, 2 day) lists. */
fun wheel(picker: androidx.fragment.app.Fragment, column: Int): List<String> {
    // rows collects SingleRowViews in depth-first order, so column 0, 1 and 2 are the first,
    // second and third found. Each column's first child is taken as its list.
    val list = rows(picker.requireView())[column].getChildAt(0) as RecyclerView
    val adapter = list.adapter!!
    // Only items of view type 1 count as titles. Each one is read by creating and binding a fresh
    // holder, so the list never has to be laid out.
    return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 1 }.map {
        val holder = adapter.createViewHolder(list, 1)
        adapter.bindViewHolder(holder, it)
        holder.itemView.findViewById<TextView>(R.id.title).text.toString()
    }
}

private fun rows(v: View): List<SingleRowView<*>> =
    if (v is SingleRowView<*>) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { rows(v.getChildAt(it)) } else listOf()
