/*
 * Turns an ANR signal into a report. checkAndReport drops a signal that comes less than 10 s after
 * the last accepted one, then polls the system's list of processes in error for a not-responding
 * entry. If that entry is this process, it fills an AnrReport and passes it to the data collector.
 * The stack text joins a reason parsed from the system's long message, the short message and the
 * main thread's current frames. The only shared state is the static time of the last accepted
 * signal, and the work runs on whichever thread calls checkAndReport.
 */
package com.netease.mam.agent.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.device.hardware.DeviceInfo;
import com.netease.mam.agent.util.DeviceInfoUtil;
import com.netease.mam.agent.util.LogUtil;

import java.util.List;

/**
 * ANR 报告器
 * 
 */
public class AnrReporter {
    private static final String EMPTY = "";
    private static final String REASON_PREFIX = "Reason: ";
    private static final int ERROR = -1;
    private static final int END = -1;
    private static final String PAREN_OPEN = "(";
    /**
     * This character limit is checked before each frame is appended, so the output can exceed it
     * by one frame line plus the truncation mark.
     */
    private static final int MAX_SIZE = 1000 * 15;
    private static final String TRUNCATED_MARK = "\n[Stack is too long,has been truncated!]";

    private static final String NEWLINE = "\n";
    private static final String SEPARATOR = "|";

    /**
     * Folds multi-line text into one line by turning each "\n" into "|", while "\r" is left as is.
     * Empty or null input gives null, which AnrReport.toJson later writes as "".
     */
    private static String replaceNewlines(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return text.replace(NEWLINE, SEPARATOR);
    }

    private static final long MIN_INTERVAL_MS = 10 * 1000L;
    private static long lastReportTime = 0;
    private static final long POLL_INTERVAL_MS = 10 * 1000L;
    private static final int MAX_POLL_COUNT = 20;

    public static void checkAndReport() {
        Context context = MamAgent.get().getAgentContext();
        if (context == null)
            return;

        // 不同的 anrWatcher 会报出 ANR 信息，两次间隔太短的合并
        long current = System.currentTimeMillis();
        // The time is stored before the lookup below, so a second signal within 10 s is skipped
        // even when this one finds no error state or belongs to another process.
        if (current - lastReportTime < MIN_INTERVAL_MS) {
            LogUtil.logInfo("should not process ANR too Fre in " + POLL_INTERVAL_MS + "ms");
            return;
        }
        lastReportTime = current;

        // The lookup polls on this thread, so the file observer or watchdog that called in is held
        // until it returns.
        ProcessErrorStateInfo errorStateInfo = findAnrErrorState(context);
        if (errorStateInfo == null) {
            LogUtil.logInfo("can't find errorStateInfo");
            return;
        }
        // The first not-responding entry can belong to another app, and in that case nothing is
        // reported.
        if (errorStateInfo.pid == Process.myPid()) {
            reportAnr(context, errorStateInfo);
        }

    }

    private static void reportAnr(Context context, ProcessErrorStateInfo errorStateInfo) {
        AgentConfig config = MamAgent.get().getConfig();
        AnrReport anrReport = buildReport(context, config, errorStateInfo);
        DataCollector.getInstance().collect(anrReport);
    }

    private static String getMainStackTrace() {
        // Frames are read from the main thread at report time, which comes after the polling wait,
        // so they show where the main thread is then, not necessarily where it hung.
        StackTraceElement[] stackTraceElement = Looper.getMainLooper().getThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        if (stackTraceElement == null || stackTraceElement.length == 0) {
            return sb.toString();
        }
        for (StackTraceElement stackElement : stackTraceElement) {
            // For example, with lines of 100 characters including the newline, the check first
            // passes at 15,000 characters after 150 frames, so the mark takes the place of frame
            // 151.
            if (sb.length() >= MAX_SIZE) {
                sb.append(TRUNCATED_MARK);
                break;
            }
            sb.append(stackElement.toString()).append(NEWLINE);
        }
        return sb.toString();
    }

    private static String buildMessage(ProcessErrorStateInfo errorStateInfo) {
        return getReason(errorStateInfo) + SEPARATOR + errorStateInfo.shortMsg + NEWLINE + getMainStackTrace();
    }

    private static AnrReport buildReport(Context context, AgentConfig config, ProcessErrorStateInfo errorStateInfo) {
        String systemLog = errorStateInfo.processName + ":\r\n " + errorStateInfo.shortMsg + NEWLINE + NEWLINE
                        + errorStateInfo.longMsg + NEWLINE + NEWLINE;
        AnrReport anrReport = new AnrReport();
        anrReport.setUserTag(config.getProductUserId());
        anrReport.setLaunchTime(config.getLaunchTime());
        anrReport.setAnrTime(System.currentTimeMillis());
        anrReport.setPackageName(MamAgent.get().getAgentContext().getPackageName());
        anrReport.setPhoneModel(DeviceInfoUtil.getDeviceModel());
        anrReport.setSystemVersion(DeviceInfoUtil.getOsVersion());
        anrReport.setUserName(config.getUserName());

        anrReport.setMemory(DeviceInfo.getAvailableMemoryText(context));
        anrReport.setMemoryRatio(DeviceInfo.getMemoryUsagePercent(context));
        anrReport.setCpu(DeviceInfo.getCpuModel());
        anrReport.setChannel(config.getChannel());
        anrReport.setStack(replaceNewlines(buildMessage(errorStateInfo)));
        anrReport.setSystemLog(replaceNewlines(systemLog));

        anrReport.setDisk(DeviceInfo.getDataAvailableText(context));
        anrReport.setDiskRatio(DeviceInfo.getDataUsagePercent());
        anrReport.setSdCard(DeviceInfo.getExternalAvailableText(context));
        anrReport.setSdCardRatio(DeviceInfo.getExternalUsagePercent(context));

        return anrReport;
    }

    /**
     * Takes the text after "Reason: " up to the next newline in longMsg and falls back to shortMsg
     * when that text is empty. It then keeps what comes before the first "(", trimmed. For
     * example, "Reason: Input dispatching timed out (Waiting)\n" gives "Input dispatching timed
     * out". With no "Reason: ", no newline after it, or a null longMsg, the result is null rather
     * than shortMsg.
     */
    private static String getReason(ProcessErrorStateInfo errorStateInfo) {
        String longMsg = errorStateInfo.longMsg;
        String reason = null;
        if (longMsg != null) {
            int reasonStart = longMsg.indexOf(REASON_PREFIX);
            if (reasonStart != ERROR) {
                int reasonEnd = longMsg.indexOf(NEWLINE, reasonStart + 1);
                if (reasonEnd != END) {
                    reason = longMsg.substring(reasonStart + REASON_PREFIX.length(), reasonEnd);
                }
            }
        }

        if (EMPTY.equals(reason)) {
            reason = errorStateInfo.shortMsg;
        }

        if (reason != null) {
            int reasonEnd = reason.indexOf(PAREN_OPEN);
            if (reasonEnd != ERROR) {
                reason = reason.substring(0, reasonEnd).trim();
            }
        }
        return reason;
    }

    private static ProcessErrorStateInfo findAnrErrorState(Context context) {
        if (context == null)
            return null;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }

        // Up to 21 passes, with a 10 s sleep after each miss, so this can block for about 210 s.
        // A null list, as before the system lists the hung process, counts as a miss.
        for (int j = 0; j <= MAX_POLL_COUNT; j++) {
            List<ProcessErrorStateInfo> processes = am.getProcessesInErrorState();
            if (processes != null) {
                for (ProcessErrorStateInfo errorStateInfo : processes) {
                    if (errorStateInfo == null) {
                        continue;
                    }
                    // Only hung entries count, so crash entries are skipped, and checking the pid
                    // is left to the caller.
                    if (errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        return errorStateInfo;
                    }
                }
            }

            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // The flag is restored so that the interrupted watchdog loop stops.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }
}
