package com.netease.lookabroad.appcommon.image

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Time texts of message and follower rows. */
object TimeFormatter {

    /**
     * A millisecond timestamp as a list shows it: the time of day when it is today, month and day
     * with the time within this year, the full date before that; 0 or less gives "".
     */
    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        if (timestamp <= 0L) return ""
        val then = Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = Calendar.getInstance()
        val pattern = when {
            then.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-MM-dd"
            then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
    }

    /** A length in seconds as minutes and seconds, e.g. 185 gives "03:05". */
    @JvmStatic
    fun formatDuration(seconds: Int): String =
        String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
}
