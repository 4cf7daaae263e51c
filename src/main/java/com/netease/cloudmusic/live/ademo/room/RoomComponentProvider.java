/*
 * Hands out a LiveRoomComponents bundle on each get call.
 */
package com.netease.cloudmusic.live.ademo.room;

/**
 * 业务组件容器
 */
public interface RoomComponentProvider {

    LiveRoomComponents get();

}
