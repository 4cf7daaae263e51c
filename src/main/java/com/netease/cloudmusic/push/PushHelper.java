/*
 * Holds one static method taking a listener, a notification flag, raw content and a noProcess
 * flag.
 */
package com.netease.cloudmusic.push;

public final class PushHelper {
    public static void handlePush(PushListener pushListener, boolean notifyEnabled, String content, boolean noProcess) {
    }
}
