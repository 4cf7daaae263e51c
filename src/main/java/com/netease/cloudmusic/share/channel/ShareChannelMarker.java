package com.netease.cloudmusic.share.channel;

/**
 * Empty marker interface; it declares no members.
 */
public interface ShareChannelMarker {
}
