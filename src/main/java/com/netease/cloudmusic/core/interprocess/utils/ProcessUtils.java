/*
 * Finds the current process name and this app's running process names, and converts between full
 * names (the package name, optionally followed by ":" and a suffix) and short names, where "main"
 * stands for the package itself. The current name comes from the running-process list matched by
 * pid, falling back to /proc/<pid>/cmdline, and the first non-empty result is cached statically.
 * isInProcess compares that name with a rebuilt full name, while isProcessAlive checks a short
 * name against the shortened running list.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.core.interprocess.logger.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtils {

    public static final String MAIN_PROCESS_NAME = "main";

    /**
     * App所有进程名列表
     */
    public static List<String> getProcessListForThisApplication(Context context) {
        List<String> processList = new ArrayList<>();
        String packageName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return processList;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = manager.getRunningAppProcesses();
        if (runningAppProcessInfo == null) {
            return processList;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
            // A substring test, so any process name containing the package is kept, including
            // names like package.other, which stay unshortened.
            if (appProcess.processName.contains(packageName)) {
                processList.add(getSimpleProcessName(context, appProcess.processName));
            }
        }
        return processList;
    }

    private static String sProcessName;

    /**
     * 获取进程名，已做缓存处理
     *
     * @return 成功返回进程名，失败返回null
     */
    private static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        // At most four lookups are made in a row; if all come back empty, null is returned and
        // nothing is cached, so the next call tries again.
        for (int i = 0; i < 4; i++) {
            String processName = getProcessNameImpl(context);
            if (!TextUtils.isEmpty(processName)) {
                sProcessName = processName;
                return processName;
            }
        }
        return null;
    }

    private static String getProcessNameImpl(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        if (manager.getRunningAppProcesses() != null) {
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == myPid && !TextUtils.isEmpty(processInfo.processName)) {
                    return processInfo.processName;
                }
            }
        }
        // Used when the running list is null or has no named entry for this pid, and accepted only
        // if it contains the package name.
        String processName = getProcessName();
        if (!TextUtils.isEmpty(processName) && processName.contains(context.getPackageName())) {
            return processName;
        }
        return null;
    }

    public static String getProviderAuthorityByProcess(String processName) {
        return "content://" + InterProcessMgr.getInstance().getAppContext().getPackageName()
                + ".interprocess.provider.auth." + processName;
    }


    /**
     * 根据全进程名返回简洁进程名：
     * 例如：输入"com.netease.cloudmusic:channel"返回"channel"，
     * 输入"com.netease.cloudmusic"返回"main",
     * 输入"com.netease.cloudmusic.other"返回"com.netease.cloudmusic.other"
     */
    private static String getSimpleProcessName(Context context, String processName) {
        String packageName = context.getPackageName();
        if (TextUtils.equals(processName, packageName)) {
            return ProcessUtils.MAIN_PROCESS_NAME;
        }
        // Every occurrence of "package:" is removed, not only a leading one.
        return processName.replace(packageName + ":", "");
    }

    /**
     * 当前是否处于某个项目进程
     *
     * @param process 例如，传"channel"/"main"
     */
    public static boolean isInProcess(Context context, String process) {
        String pn = context.getPackageName();
        if (TextUtils.equals(MAIN_PROCESS_NAME, process)) {
            // The main process must match the package name exactly, any other must match package +
            // ":" + suffix; if no name is found, the comparison is false.
            return TextUtils.equals(getProcessName(context), pn);
        }
        return TextUtils.equals(getProcessName(context), pn + ":" + process);
    }


    /**
     * 当前是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        return isInProcess(context, MAIN_PROCESS_NAME);
    }

    /**
     * 该进程是否存活
     *
     * @param context     Context
     * @param processName 子进程name, 例如 "main"
     * @return true 存活 false 不存活
     */
    public static Boolean isProcessAlive(Context context, String processName) {
        List<String> processList = ProcessUtils.getProcessListForThisApplication(context);
        // Takes a short name like "main" or "channel", since the list holds shortened names.
        return processList.contains(processName);
    }

    /**
     * Return the name of process.
     * 通过 /proc/pid/cmdline 读取进程名。
     *
     * @return the name of process
     */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips the trailing NUL padding that cmdline arguments carry, as NUL is
                // below U+0020.
                processName = processName.trim();
            }
            return processName;
        } catch (Exception exception) {
            Logger.e("getProcessName read is fail. exception=" + exception);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.e("getProcessName close is fail. exception=" + ex);
                }
            }
        }
        return null;
    }
}
