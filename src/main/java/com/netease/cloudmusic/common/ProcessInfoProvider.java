package com.netease.cloudmusic.common;

/**
 * Tells which of the app's processes the code runs in.
 */
public interface ProcessInfoProvider {
    boolean isMainProcess();

    String getProcessTag();
}
