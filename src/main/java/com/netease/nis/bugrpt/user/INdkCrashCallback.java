package com.netease.nis.bugrpt.user;

/** Called with the text of a native crash report. */
public interface INdkCrashCallback {
    void uncaughtException(String crashInfo);
}
