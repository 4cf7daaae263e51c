/*
 * Copies each RoomEntryState from RoomDetailViewModel's pending-state stream into
 * BottomGuideViewModel's room-events LiveData. Each view model comes from findViewModel first, or
 * from the activity's ViewModelProvider when that yields null and an activity is given.
 */
package com.netease.cloudmusic.live.demo.guide;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomLiveStateBinder {

    public RoomLiveStateBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        BottomGuideViewModel oriViewModel = findViewModel(BottomGuideViewModel.class);
        if (oriViewModel == null && activity != null) {
            oriViewModel = new ViewModelProvider(activity).get(BottomGuideViewModel.class);
        }
        final BottomGuideViewModel admin = oriViewModel;

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }

        // Ends quietly with nothing observed if either view model or the owner is missing; with a
        // null activity, both must come from findViewModel.
        if (admin == null || roomDetailViewModel == null || lifecycleOwner == null) {
            return;
        }

        Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
            @Override
            public void onChanged(RoomEntryState roomEntryState) {
                    admin.getRoomEvents().setValue(roomEntryState);
            }
        };
        // Bound to lifecycleOwner, so the guide gets states only while the owner is active,
        // including a value already set before binding.
        roomDetailViewModel.getPendingState().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }

}
