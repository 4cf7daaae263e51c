/*
 * Copies each RoomEntryState from RoomDetailViewModel's pending-state stream into
 * RoomAdminViewModel's room-detail LiveData. Each view model comes from findViewModel first, or
 * from the activity's ViewModelProvider when that yields null and an activity is given.
 */
package com.netease.cloudmusic.live.demo.binding;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomStateBinder {

    public RoomStateBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        RoomAdminViewModel oriViewModel = findViewModel(RoomAdminViewModel.class);
        if (oriViewModel == null && activity != null) {
            oriViewModel = new ViewModelProvider(activity).get(RoomAdminViewModel.class);
        }
        final RoomAdminViewModel admin = oriViewModel;

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }

        // Any missing piece ends construction quietly with no observer attached; with a null
        // activity, both view models must come from findViewModel.
        if (admin == null || roomDetailViewModel == null || lifecycleOwner == null) {
            return;
        }

        Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
            @Override
            public void onChanged(RoomEntryState roomEntryState) {
                admin.getRoomDetailLiveData().setValue(roomEntryState);
            }
        };
        // LiveData sends its current value, if one has been set, once the owner is active, so a
        // state pending before binding is copied at once.
        roomDetailViewModel.getPendingState().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }

}
