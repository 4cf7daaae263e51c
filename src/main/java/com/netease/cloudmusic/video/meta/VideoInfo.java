/*
 * Mutable value object implementing PlayableInfo. Several getters return fields whose names differ
 * from the getter: getUrl returns videoUUId, getCacheKey returns videoType and getMimeType returns
 * playUrl.
 */
package com.netease.cloudmusic.video.meta;

import com.netease.cloudmusic.media.info.PlayableInfo;

public class VideoInfo implements PlayableInfo {
    private static final long serialVersionUID = 5348254602202430987L;
    public int bitrate;
    public boolean isLocal;
    public long length;
    public String playUrl;
    public String videoType;
    public String videoUUId;

    @Override // com.netease.cloudmusic.media.info.PlayableInfo
    public boolean isLocal() {
        return this.isLocal;
    }

    @Override // com.netease.cloudmusic.media.info.PlayableInfo
    public String getUrl() {
        // Returns videoUUId, so setVideoUUId, not setPlayUrl, decides what getUrl reports.
        return this.videoUUId;
    }

    @Override // com.netease.cloudmusic.media.info.PlayableInfo
    public String getCacheKey() {
        // videoType has no setter, so only a direct write to the public field changes the cache
        // key.
        return this.videoType;
    }

    @Override // com.netease.cloudmusic.media.info.PlayableInfo
    public int getBitrate() {
        return this.bitrate;
    }

    @Override // com.netease.cloudmusic.media.info.PlayableInfo
    public String getMimeType() {
        // Returns playUrl, so whatever setPlayUrl stores is what getMimeType reports.
        return this.playUrl;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override // com.netease.cloudmusic.media.info.PlayableInfo
    public long getLength() {
        return this.length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVideoUUId(String videoUUId) {
        this.videoUUId = videoUUId;
    }
}
