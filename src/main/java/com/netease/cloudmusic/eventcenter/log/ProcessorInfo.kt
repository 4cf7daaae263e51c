/*
 * Answers two runtime questions: whether the caller is on the main looper's thread, and this
 * process's name. The name is found by matching the current pid against the running app processes.
 */
package com.netease.cloudmusic.eventcenter.log

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.netease.cloudmusic.eventcenter.EventCenterCore

class ProcessorInfo {
    companion object MainThreadChecker {
        fun isMainThread(): Boolean {
            return Looper.getMainLooper().thread == Thread.currentThread()
        }

        fun getProcessName(): String {
            val pid = Process.myPid()
            val am =
                EventCenterCore.mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses
            for (process in processes) {
                if (process.pid == pid) {
                    return process.processName
                }
            }
            // Empty when no listed process has this pid.
            return ""
        }
    }

}
