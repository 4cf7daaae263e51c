/*
 * Tests each pending room entry state with ActiveLiveFilter: a matching state is delivered to the
 * dispatcher under id 1, and any other state, null included, cancels group 1.
 */
package com.netease.cloudmusic.live.demo.room.detail;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.callback.IdDispatcher;

public class RoomStateBinder {
    public RoomStateBinder(RoomDetailViewModel viewModel, IdDispatcher idDispatcher, LifecycleOwner lifecycleOwner) {
        Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
            @Override
            public void onChanged(RoomEntryState state) {
                // A fresh filter is built per change; it keeps no state.
                if (new ActiveLiveFilter().matches(state)){
                    idDispatcher.deliver(1, state);
                }else {
                    idDispatcher.cancelGroup(1);
                }
            }
        };
        viewModel.getPendingState().observe(lifecycleOwner, observer);
    }
}
