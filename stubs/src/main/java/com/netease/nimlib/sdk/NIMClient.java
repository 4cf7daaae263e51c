// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk;

import com.netease.nimlib.local.LocalIm;

/**
 * Entry point: the services are answered by an in-process IM (com.netease.nimlib.local) that keeps
 * accounts' messages, sessions and chat rooms in memory for the life of the process.
 */
public final class NIMClient {
    private NIMClient() {}

    public static void initSDK() {
        LocalIm.get().init();
    }

    public static <T> T getService(Class<T> clazz) {
        return LocalIm.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return LocalIm.get().getStatus();
    }

    public static ModeCode getMode() {
        return LocalIm.get().getMode();
    }
}
