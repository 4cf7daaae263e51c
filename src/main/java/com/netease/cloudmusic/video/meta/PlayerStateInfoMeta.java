/*
 * Holds a single URL as player state metadata; clear does nothing, so the URL stays set after
 * clear is called.
 */
package com.netease.cloudmusic.video.meta;

import com.netease.cloudmusic.media.player.IMetaData;

public class PlayerStateInfoMeta implements IMetaData {
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override // com.netease.cloudmusic.media.player.IMetaData
    public void clear() {
    }
}
