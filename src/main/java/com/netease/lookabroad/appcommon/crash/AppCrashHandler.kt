package com.netease.lookabroad.appcommon.crash

import android.app.Application
import java.io.File
import java.io.PrintWriter

/**
 * Writes each uncaught exception to a file in the stack-trace directory (with the user and
 * version CrashHunter knows), then lets the handler that was there before finish the crash.
 */
class AppCrashHandler(private val application: Application, private val directory: String) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching {
            val dir = File(directory).apply { mkdirs() }
            PrintWriter(File(dir, "crash_" + System.currentTimeMillis() + ".txt")).use { out ->
                out.println("package: " + application.packageName)
                out.println("version: " + CrashHunter.versionName)
                out.println("uid: " + CrashHunter.uid)
                out.println("thread: " + thread.name)
                throwable.printStackTrace(out)
            }
        }
        previous?.uncaughtException(thread, throwable)
    }
}
