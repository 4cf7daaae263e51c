/*
 * Copies each pending room entry state from RoomDetailViewModel into the room entry state of
 * PendantViewModel, wiring this once in the constructor. Each view model comes from findViewModel
 * first. If that gives null, it comes from the activity's ViewModelProvider, which returns the
 * activity-scoped instance. The observer is bound to lifecycleOwner, so forwarding pauses while
 * that owner is inactive and ends when it is destroyed. If any of the three stays null, nothing is
 * wired.
 */
package com.netease.cloudmusic.live.demo.activity.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomDetailBinder {
    public RoomDetailBinder(FragmentActivity owner, LifecycleOwner lifecycleOwner) {
        PendantViewModel pendantViewModel = findViewModel(PendantViewModel.class);
        if (pendantViewModel == null && owner != null) {
            pendantViewModel = new ViewModelProvider(owner).get(PendantViewModel.class);
        }

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && owner != null) {
            roomDetailViewModel = new ViewModelProvider(owner).get(RoomDetailViewModel.class);
        }

        if (pendantViewModel != null && roomDetailViewModel != null && lifecycleOwner != null) {
            final PendantViewModel viewModel = pendantViewModel;
            Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
                @Override
                public void onChanged(RoomEntryState roomEntryState) {
                    viewModel.getRoomEntryState().setValue(roomEntryState);
                }
            };
            roomDetailViewModel.getPendingState().observe(lifecycleOwner, observer);
        }
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }
}
