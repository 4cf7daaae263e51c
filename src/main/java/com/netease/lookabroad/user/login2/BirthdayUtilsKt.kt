/*
 * Renders epoch milliseconds as a month-day-year birthday string in the device's default time
 * zone.
 */
@file:JvmName("BirthdayUtilsKt")

package com.netease.lookabroad.user.login2

import java.util.Calendar

fun Long.toBirthdayString(): String {
    return Calendar.getInstance().let{
        it.timeInMillis = this@toBirthdayString
        return@let it.formatBirthday()
    }
}

fun Calendar.formatBirthday(): String {
    val year = get(Calendar.YEAR)
    val month = get(Calendar.MONTH) + 1
    val day = get(Calendar.DAY_OF_MONTH)
    // Example: 5 March 1990 gives "03-05-1990"; the year is not padded.
    return String.format("%02d-%02d-%d", month, day, year)
}
