/*
 * Acts as a callback itself and collects further callbacks through addCallback.
 */
package com.netease.cloudmusic.live.demo.room.netcheck;

public interface RequestCallbackRegistry extends RequestCallback2{
    void addCallback(RequestCallback2 callback);
}
