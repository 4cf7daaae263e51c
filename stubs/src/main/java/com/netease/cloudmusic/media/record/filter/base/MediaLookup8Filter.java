/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.filter.base;

import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;

/** A colour lookup-table filter read from an asset table. */
public class MediaLookup8Filter extends GPUImageFilter {
    private final String table;

    public MediaLookup8Filter(String table) {
        this.table = table;
    }

    public String getTable() {
        return table;
    }
}
