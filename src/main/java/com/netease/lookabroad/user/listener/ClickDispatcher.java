/*
 * Click listener tied to a list position fixed at construction. On click it passes that position
 * and the clicked view to a ClickCallback, between ClickTracker before and after calls.
 */
package com.netease.lookabroad.user.listener;

import android.view.View;

import com.netease.cloudmusic.tracker.click.ClickTracker;

public final class ClickDispatcher implements View.OnClickListener {

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }

    final ClickCallback callback;
    final int position;

    public ClickDispatcher(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int position = this.position;
        ClickCallback callback = this.callback;
        ClickTracker.trackBefore(v);
        callback.onItemClick(position, v);
        ClickTracker.trackAfter(v);
    }
}
