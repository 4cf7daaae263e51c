package com.netease.cloudmusic.log.tracker;

import android.app.Application;

import com.netease.cloudmusic.INoProguard;

/**
 * Contract to start performance tracking for an application, with an id, a channel and debug and
 * trace switches.
 */
public interface IPerf extends INoProguard {
    void startTrack(Application application, String ckId, String channel, boolean debug, boolean traceEnable);
}
