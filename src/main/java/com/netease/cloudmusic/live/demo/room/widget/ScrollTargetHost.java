/*
 * Implemented by views that are given the RecyclerView they drive.
 */
package com.netease.cloudmusic.live.demo.room.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollTargetHost {
    void setTargetView(RecyclerView recyclerView);
}
