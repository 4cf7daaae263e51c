/*
 * Obtains a HeartBeatViewModel and a RoomDetailViewModel and copies each RoomEntryState emitted by
 * the room detail's pending state into the heartbeat view model's LiveData. Copying only happens
 * while the lifecycle owner is active. If either view model or the owner is missing, nothing is
 * observed.
 */
package com.netease.cloudmusic.live.heartbeat;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class ViewModelBinder {
    public ViewModelBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {

        HeartBeatViewModel viewModel = getViewModel(HeartBeatViewModel.class);
        if (viewModel == null && activity != null) {
            viewModel = new ViewModelProvider(activity).get(HeartBeatViewModel.class);
        }
        RoomDetailViewModel roomDetailViewModel = getViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        if (viewModel != null && roomDetailViewModel != null && lifecycleOwner != null) {
            final HeartBeatViewModel target = viewModel;
            final Observer pendingStateObserver = new Observer<RoomEntryState>() {
                @Override
                public void onChanged(final RoomEntryState roomInfoState) {
                    // setValue must run on the main thread, which holds because LiveData delivers
                    // observer callbacks there.
                    target.getLiveData().setValue(roomInfoState);
                }
            };

            // Observing through lifecycleOwner removes the observer automatically when that owner
            // is destroyed.
            roomDetailViewModel.getPendingState().observe(lifecycleOwner, pendingStateObserver);
        }
    }

    protected <T> T getViewModel(Class<T> viewModelClass) {
        // Throws a NullPointerException in this class, so the constructor only completes when a
        // subclass overrides this.
        throw null;
    }

}
