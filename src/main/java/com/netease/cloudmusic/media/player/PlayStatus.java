/*
 * Lists six playback states. Any code that uses ordinal() depends on this declaration order.
 */
package com.netease.cloudmusic.media.player;

public enum  PlayStatus {
    STATUS_PLAYING,
    STATUS_PAUSED,
    STATUS_STOPPED,
    STATUS_ERROR,
    STATUS_PREPARED,
    STATUS_PREPARING
}
