package com.netease.cloudmusic.core.ifcm;

/** The push (FCM) service: registers this device for pushes, or stops them. */
public interface FcmRegistrar {
    void register();

    void quit();
}
