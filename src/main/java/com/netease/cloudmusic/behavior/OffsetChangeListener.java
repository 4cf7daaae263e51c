/*
 * Receives the header's collapse amount, its maximum, the ratio, the raw offset and the height.
 */
package com.netease.cloudmusic.behavior;

public interface OffsetChangeListener {
    void onOffsetChanged(int dirty, int dirtyMax, float ratio, int offset, int headerHeight);
}
