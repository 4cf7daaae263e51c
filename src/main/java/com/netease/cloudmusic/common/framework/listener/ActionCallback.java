/*
 * Single no-argument callback, stored as LoadMoreRecyclerView's listener.
 */
package com.netease.cloudmusic.common.framework.listener;

public interface ActionCallback {
    void onAction();
}
