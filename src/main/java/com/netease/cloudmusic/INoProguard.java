package com.netease.cloudmusic;

/**
 * Marker for classes whose names and members must survive shrinking (models read by reflection,
 * services looked up by interface).
 */
public interface INoProguard {
}
