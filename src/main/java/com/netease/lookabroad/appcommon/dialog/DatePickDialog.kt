/*
 * Shows a bottom-sheet year/month/day picker limited to a min and max date and reports the chosen
 * date through a callback. show turns the three millisecond times into calendar fields, packs them
 * with a Boundary into the fragment arguments, then sets onDatePicked on the launched instance.
 * onCreateContentView reads those arguments back, builds one YearNode per year and hands them to a
 * three-row MultiRowView, while MonthNode and DayNode create their children on request, clipped to
 * the boundary. The confirm button resolves the selected row indices back through the same nodes.
 */
package com.netease.lookabroad.appcommon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.ui.button.CommonButton
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.ui.widget.MultiRowView
import com.netease.lookabroad.appcommon.ui.widget.TreeItem
import java.util.Calendar

/**
 * 日期选择弹窗（年/月/日联动）
 *
 */
internal class DatePickDialog : CommonDialogFragment() {

    companion object {

        /**
         * 每月天数，二月由 MonthNode 按年份单独计算
         */
        val monthDays: Map<Int, Int> = mapOf(
            1 to 31,
            2 to 0,
            3 to 31,
            4 to 30,
            5 to 31,
            6 to 30,
            7 to 31,
            8 to 31,
            9 to 30,
            10 to 31,
            11 to 30,
            12 to 31,
        )

        /**
         * Argument keys shared by show, which writes them, and onCreateContentView, which reads
         * them back.
         */
        private val boundaryKey: String = "extra_boundary"
        private val currentYearKey: String = "extra_current_year"
        private val currentMonthKey: String = "extra_current_month"
        private val currentDayKey: String = "extra_current_day"

        /**
         * minTime and maxTime are inclusive limits, so the boundary days themselves appear as the
         * first and last day rows; currentTime only chooses the rows selected when the picker
         * opens.
         */
        fun show(
            host: FragmentActivity,
            currentTime: Long,
            value: ((Int, Int, Int) -> Unit)?,
            minTime: Long,
            maxTime: Long
        ) {
            val currentTime = Calendar.getInstance().also {
                it.timeInMillis = currentTime
            }
            val currentYear = currentTime[Calendar.YEAR]
            // Calendar.MONTH is zero-based, so adding 1 gives 1..12, the form that YearNode,
            // MonthNode and the monthDays keys use.
            val currentMonth = currentTime[Calendar.MONTH] + 1
            val currentDay = currentTime[Calendar.DAY_OF_MONTH]
            val minTime = Calendar.getInstance().also {
                it.timeInMillis = minTime
            }
            val minYear = minTime[Calendar.YEAR]
            val minMonth = minTime[Calendar.MONTH] + 1
            val minDay = minTime[Calendar.DAY_OF_MONTH]
            val maxTime = Calendar.getInstance().also {
                it.timeInMillis = maxTime
            }
            val maxYear = maxTime[Calendar.YEAR]
            val maxMonth = maxTime[Calendar.MONTH] + 1
            val maxDay = maxTime[Calendar.DAY_OF_MONTH]

            val boundary = Boundary(
                maxYear,
                minYear,
                maxMonth,
                maxDay,
                minMonth,
                minDay
            )
            // The callback is set on the returned instance instead of going into the arguments;
            // when DialogLauncher.show returns null, no callback is attached.
            val dialog = DialogLauncher.show(
                host,
                DatePickDialog::class.java,
                bundleOf(
                    boundaryKey to boundary,
                    currentYearKey to currentYear,
                    currentMonthKey to currentMonth,
                    currentDayKey to currentDay
                )
            ) as DatePickDialog?
            dialog?.onDatePicked = value
        }

        private fun confirmSelection(
            indexer: MultiRowView<YearNode>,
            data: List<YearNode>,
            it: DatePickDialog,
            view: View
        ) {
            ClickTracker.beforeClick(view)
            // mineSelected is read as year, month and day indices, each resolved through the node
            // children so the result matches the clipped rows; with a minimum of 2023-03-15, month
            // index 0 in 2023 is March and day index 0 is the 15th.
            var result = indexer.mineSelected
            result.let { list ->
                val yearNode = data[list[0]]
                val year = yearNode.year
                val monthNode = yearNode.getChildren()[list[1]] as MonthNode
                val month = monthNode.month
                val dayNode = monthNode.getChildren()[list[2]] as DayNode
                val day = dayNode.day
                // The callback runs before dismiss, and the click tracker calls bracket both.
                it.onDatePicked?.invoke(year, month, day)
            }
            it.dismiss()
            ClickTracker.afterClick(view)
        }
    }

    /**
     * Receives the year, the month (1..12) and the day of month of the confirmed date; when null,
     * confirming only dismisses.
     */
    var onDatePicked: ((Int, Int, Int) -> Unit)? = null

    override fun onCreateDialogConfig(): DialogConfig {
        return super.onCreateDialogConfig().apply {
            setGravity(Gravity.BOTTOM)
            setCancelable(true)
            setFullScreen(false)
            // Bottom-anchored, non-fullscreen sheet 375dp tall, with only the two top corners
            // rounded by 16.
            setHeight(ScreenUtils.dpToPx(375F))
            setBackground(Solid.factory.solid(resources.getColor(R.color.dialog_background)).withCorner(Corner.factory.fourCorners(16f, 16f, 0f, 0f)).build())
            setDimAmount(0.6f)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
            R.layout.dialog_date_pick,
            container,
            false
        )
        val indexer = view.findViewById<MultiRowView<YearNode>>(R.id.datePicker)

        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance().also {
            it.timeInMillis = now
        }

        // Bundle.getInt yields 0 for a missing key, so these calendar values are used only when
        // arguments itself is null.
        val currentYear = arguments?.getInt(currentYearKey) ?: calendar[Calendar.YEAR]
        val currentMonth = arguments?.getInt(currentMonthKey) ?: (calendar[Calendar.MONTH] + 1)
        val currentDay = arguments?.getInt(currentDayKey) ?: calendar[Calendar.DAY_OF_MONTH]

        // Without a stored Boundary, min and max both collapse to the current date, leaving a
        // single year, month and day to pick.
        val boundary = arguments?.getSerializable(boundaryKey) as? Boundary ?: Boundary(
            currentYear,
            currentYear,
            currentMonth,
            currentDay,
            currentMonth,
            currentDay
        )

        // One YearNode per year, both ends included; a range of 2020..2024 gives five nodes.
        val year = (boundary.minYear..boundary.maxYear).map { int ->
            YearNode(int, boundary)
        }

        val yearIndex = let {
            val index = year.indexOfFirst { yearNode ->
                yearNode.year == currentYear
            }
            // A current year outside the range selects the last and latest year: with 2020..2024
            // and a current year of 2030, the index is 4.
            if (index < 0) {
                year.size - 1
            } else {
                index
            }
        }

        val monthList = year[yearIndex].getChildren()

        // A month that is missing from the clipped list gives -1, which falls back to 0, the first
        // month listed.
        val monthIndex = let {
            val index = monthList.indexOfFirst { month ->
                month is MonthNode && month.month == currentMonth
            }.takeIf { index ->
                index > 0
            } ?: 0
            index
        }

        val daysList = monthList[monthIndex].getChildren()

        // If the current day is clipped away, such as the 10th when the minimum day is the 15th,
        // the first listed day is preselected.
        val daysIndex = let {
            val index = daysList.indexOfFirst { day ->
                day is DayNode && day.day == currentDay
            }.takeIf { index ->
                index > 0
            } ?: 0
            index
        }

        // Three rows: the years, then the months and days generated from the selected nodes, each
        // starting at the computed index.
        indexer.setRows(3, year, listOf(yearIndex, monthIndex, daysIndex))

        view.findViewById<CommonButton?>(R.id.confirm)?.let {
            it.setOnClickListener { view ->
                confirmSelection(indexer, year, this, view)
            }
        }

        return view
    }

    inner class YearNode(val year: Int, val boundary: Boundary) : TreeItem() {
        override fun getTitle(): String {
            return year.toString()
        }

        override fun getChildren(): List<TreeItem> {
            // Months are clipped at the boundary years (both ends when minYear equals maxYear).
            val range = (if (year == boundary.minYear) boundary.minMonth else 1)..
                    (if (year == boundary.maxYear) boundary.maxMonth else 12)

            // With a minimum of 2022-05 and a maximum of 2024-03, 2022 lists months 5..12, 2023
            // lists 1..12 and 2024 lists 1..3.
            return (range).map { month ->
                MonthNode(year, month, boundary)
            }
        }
    }

    inner class MonthNode(private val year: Int, val month: Int, private val boundary: Boundary) : TreeItem() {
        override fun getTitle(): String {
            return month.toString()
        }

        override fun getChildren(): List<TreeItem> {
            // February gets 29 days when the year is divisible by 4 and 28 otherwise; the other
            // months take their count from monthDays.
            var days = if (month != 2) {
                monthDays[month] ?: 31
            } else {
                if (year % 4 == 0) {
                    29
                } else {
                    28
                }
            }

            // Days are clipped only in the exact boundary month: with a minimum of 2023-03-15,
            // March 2023 lists days 15..31 (17 days) while April 2023 lists 1..30.
            val range = (if (year == boundary.minYear && month == boundary.minMonth) boundary.minDay else 1)..
                    (if (year == boundary.maxYear && month == boundary.maxMonth) boundary.maxDay else days)

            return range.map { day ->
                DayNode(day)
            }
        }
    }

    /**
     * Leaf of the tree; its empty children list ends the tree at the third row.
     */
    inner class DayNode(val day: Int) : TreeItem() {
        override fun getTitle(): String {
            return day.toString()
        }

        override fun getChildren(): List<TreeItem> {
            return emptyList()
        }
    }

}
