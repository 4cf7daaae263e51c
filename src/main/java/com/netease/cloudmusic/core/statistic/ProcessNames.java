/*
 * Finds the current process name and derives facts from it. It first asks ActivityManager for the
 * entry whose pid matches this process. If there is none, it falls back to /proc/self/cmdline and
 * then to "unknown". isMainProcess and getProcessSuffix each look the name up again on every call.
 */
package com.netease.cloudmusic.core.statistic;

import android.app.ActivityManager;
import android.content.Context;

import com.netease.cloudmusic.common.AppContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

class ProcessNames {

    private static String readCmdline() {
        BufferedReader mBufferedReader = null;

        try {
            mBufferedReader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            // cmdline is NUL-separated. trim strips the trailing NUL characters, since they are
            // below the space character. An IOException yields an empty string.
            return mBufferedReader.readLine().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static boolean isMainProcess() {
        // A name with no colon counts as the main process. This includes the "unknown" fallback.
        return !getCurrentProcessName().contains(":");
    }

    static String getProcessSuffix() {
        // For example, "com.app:push" becomes "com_app_push".
        return getCurrentProcessName().replace(".", "_").replace(":", "_");
    }
    private static String getCurrentProcessName() {
        Context context = AppContext.getApplication();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        //有些时候 ActivityManager.getRunningAppProcesses 会返回null，这时通过/proc/self/cmdline 获取
        String processName = readCmdline();
        // An empty result from readCmdline falls through to "unknown".
        if (processName != null && !processName.isEmpty()) {
            return processName;
        }
        return "unknown";
    }

}
