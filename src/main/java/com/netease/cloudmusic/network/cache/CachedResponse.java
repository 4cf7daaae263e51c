/*
 * Pairs cached body text with its CacheMeta. DiskCache writes the meta and body as separate slots
 * and treats an entry with unparsable meta as absent.
 */
package com.netease.cloudmusic.network.cache;

import java.io.Serializable;

public class CachedResponse implements Serializable {

    private static final long serialVersionUID = -3591708823407533000L;
    private CacheMeta meta;
    private String body;

    public CachedResponse() {
    }

    public CacheMeta getMeta() {
        return meta;
    }

    public String getBody() {
        return body;
    }

    public void setMeta(CacheMeta meta) {
        this.meta = meta;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
