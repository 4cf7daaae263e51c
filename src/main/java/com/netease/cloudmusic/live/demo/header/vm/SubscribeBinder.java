/*
 * Copies each value emitted by the room detail model's pending state into RoomSubscribeViewModel's
 * room detail state while the owner is active. Each view model comes from findViewModel or, when
 * that yields null and an activity exists, from the activity-scoped ViewModelProvider.
 */
package com.netease.cloudmusic.live.demo.header.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class SubscribeBinder {

    public SubscribeBinder(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        RoomSubscribeViewModel viewModel = findViewModel(RoomSubscribeViewModel.class);
        if (viewModel == null && fragmentActivity != null) {
            viewModel = new ViewModelProvider(fragmentActivity).get(RoomSubscribeViewModel.class);
        }
        RoomDetailViewModel detailViewModel = findViewModel(RoomDetailViewModel.class);
        if (detailViewModel == null && fragmentActivity != null) {
            detailViewModel = new ViewModelProvider(fragmentActivity).get(RoomDetailViewModel.class);
        }
        // Nothing is observed unless both view models and the owner are present; observe(owner,
        // ...) drops the observer when the owner is destroyed, so no manual removal is needed.
        if (viewModel != null && detailViewModel != null && owner != null) {
            // viewModel is reassigned above and so cannot be captured by the anonymous observer;
            // this final copy can.
            RoomSubscribeViewModel finalViewModel = viewModel;
            detailViewModel.getPendingState().observe(owner, new Observer<RoomEntryState>() {
                @Override
                public void onChanged(RoomEntryState roomEntryState) {
                    finalViewModel.getRoomDetailState().setValue(roomEntryState);
                }
            });
        }
    }

    protected <T> T findViewModel(Class<T> cls) {
        throw null;
    }
}
