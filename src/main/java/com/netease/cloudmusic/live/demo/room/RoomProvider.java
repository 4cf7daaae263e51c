/*
 * Hands out the bundle of room components; DaggerRoomComponent implements it.
 */
package com.netease.cloudmusic.live.demo.room;

public interface RoomProvider {
    RoomComponents get();
}
