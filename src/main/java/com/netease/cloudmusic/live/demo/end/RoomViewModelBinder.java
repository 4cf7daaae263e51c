/*
 * Forwards each RoomEntryState published by RoomDetailViewModel's pending state into
 * RoomEndViewModel's room-detail LiveData while owner is active. Each view model comes from
 * findViewModel, falling back to the activity's ViewModelProvider when that yields null and an
 * activity is given. Without both view models and a non-null owner, nothing is bound.
 */
package com.netease.cloudmusic.live.demo.end;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomViewModelBinder {
    public RoomViewModelBinder(FragmentActivity activity, LifecycleOwner owner) {
        RoomEndViewModel endViewModel = findViewModel(RoomEndViewModel.class);
        if (endViewModel == null && activity != null) {
            endViewModel = new ViewModelProvider(activity).get(RoomEndViewModel.class);
        }
        RoomDetailViewModel detailViewModel = findViewModel(RoomDetailViewModel.class);
        if (detailViewModel == null && activity != null) {
            detailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        if (endViewModel != null && detailViewModel != null && owner != null) {
            final RoomEndViewModel endViewModelCopy = endViewModel;
            Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
                @Override
                public void onChanged(RoomEntryState roomDetail) {
                    // setValue must run on the main thread, which holds here because LiveData
                    // delivers observer callbacks there.
                    endViewModelCopy.getRoomDetailLiveData().setValue(roomDetail);
                }
            };
            detailViewModel.getPendingState().observe(owner, observer);
        }
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }
}
