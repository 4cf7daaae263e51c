/*
 * Holds one crash report: the crash text plus an optional tag, exception type, ANR message, ANR
 * trace and thread stacks. ReportSender reads these package-private fields directly. The setters
 * return this so they can be chained. setTag and setExceptionType turn null into "", while the
 * other three setters ignore null and keep the earlier value.
 */
package com.netease.nis.bugrpt.model;

import android.content.Context;

import com.netease.nis.bugrpt.device.ThreadDumper;

import org.json.JSONArray;

public final class CrashReport {
    String crashInfo = "";
    String tag = "";
    String exceptionType = "";
    String anrMessage = "";
    /**
     * Stays null unless setAnrTrace is given a non-null array; buildCrashInfoJson puts it into the
     * report unchanged.
     */
    JSONArray anrTrace = null;
    JSONArray threadInfo = null;

    public CrashReport(String crashInfo) {
        this.crashInfo = crashInfo;
    }

    private String getCrashInfo() {
        return this.crashInfo;
    }

    private String getTag() {
        return this.tag;
    }

    private String getExceptionType() {
        return this.exceptionType;
    }

    private String getAnrMessage() {
        return this.anrMessage;
    }

    private JSONArray getAnrTrace() {
        return this.anrTrace;
    }

    /**
     * Falls back to a live dump of all thread stacks when no thread info was set.
     * buildCrashInfoJson repeats the same fallback itself.
     */
    private JSONArray getThreadInfo() {
        if (this.threadInfo != null) {
            return this.threadInfo;
        }
        return ThreadDumper.getAllThreadStacks();
    }

    public final CrashReport setTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        } else {
            this.tag = "";
        }
        return this;
    }

    public final CrashReport setExceptionType(String exceptionType) {
        if (exceptionType != null) {
            this.exceptionType = exceptionType;
        } else {
            this.exceptionType = "";
        }
        return this;
    }

    public final CrashReport setAnrMessage(String anrMessage) {
        if (anrMessage != null) {
            this.anrMessage = anrMessage;
        }
        return this;
    }

    public final CrashReport setAnrTrace(JSONArray anrTrace) {
        if (anrTrace != null) {
            this.anrTrace = anrTrace;
        }
        return this;
    }

    public final CrashReport setThreadInfo(JSONArray threadInfo) {
        if (threadInfo != null) {
            this.threadInfo = threadInfo;
        }
        return this;
    }

    private static String getSysLog(Context context) {
        return ThreadDumper.getLogcat(context);
    }

    /**
     * The match is exact and case-sensitive; ReportSender.run uses this to choose which success
     * counter to increment.
     */
    public final boolean isCatchedException() {
        return this.exceptionType != null && this.exceptionType.equals("catchedexception");
    }

    /**
     * The other exact-match check; a type that matches neither check is counted as a crash.
     */
    public final boolean isUserLog() {
        return this.exceptionType != null && this.exceptionType.equals("userlog");
    }
}
