package com.netease.cloudmusic.live.demo.room.q

/**
 * Adds no members; marks listeners that can aggregate others.
 */
interface ExtendedRoomListener : RoomListener
