/*
 * Appends each line to a file under the app's files directory, creating the folder first.
 */
package com.netease.cloudmusic.core.statistic.writer

import com.netease.cloudmusic.common.AppContext
import java.io.File

/**
 * Appends log lines to the local monitor file (files/statMonitor/<name>).
 */
class LogWriter(private val name: String = "ua.log") {

    val file: File
        get() = File(AppContext.getContext().filesDir, "statMonitor" + File.separator + name)

    @Synchronized
    fun write(line: String) {
        val target = file
        target.parentFile?.mkdirs()
        // A line that already ends in a newline is written as it is, so no line ends with two.
        target.appendText(if (line.endsWith("\n")) line else line + "\n")
    }
}
