package com.netease.cloudmusic.share.channel;

/**
 * Where share channels are registered for the share sheet.
 */
public interface ShareChannelMarker {
    void register(ShareChannel shareChannel);
}
