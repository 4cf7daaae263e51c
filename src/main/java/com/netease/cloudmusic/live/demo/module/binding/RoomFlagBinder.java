/*
 * Copies each RoomEntryState from RoomDetailViewModel's pending-state stream into WheelViewModel's
 * enter-requests LiveData. Both view models come from findViewModel first, falling back to the
 * activity's ViewModelProvider when that yields null and an activity is given.
 */
package com.netease.cloudmusic.live.demo.module.binding;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomFlagBinder {

    public RoomFlagBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        WheelViewModel oriViewModel = findViewModel(WheelViewModel.class);
        if (oriViewModel == null && activity != null) {
            oriViewModel = new ViewModelProvider(activity).get(WheelViewModel.class);
        }
        final WheelViewModel admin = oriViewModel;

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }

        // Any missing piece ends construction quietly, and enter requests then never receive
        // states from this binder.
        if (admin == null || roomDetailViewModel == null || lifecycleOwner == null) {
            return;
        }

        Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
            @Override
            public void onChanged(RoomEntryState roomEntryState) {
                admin.getEnterRequests().setValue(roomEntryState);
            }
        };
        // LiveData sends an already-set pending state once the owner is active, so the wheel side
        // sees the state current at binding time.
        roomDetailViewModel.getPendingState().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }

}
