package com.netease.nis.bugrpt.user;

/** Called with every uncaught Java exception before the SDK hands it on. */
public interface IExceptionCallback {
    void uncaughtException(Thread thread, Throwable throwable);
}
