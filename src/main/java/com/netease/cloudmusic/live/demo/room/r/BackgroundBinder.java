/*
 * Mirrors RoomDetailViewModel's pending room entry state into EditTitleViewModel's room state.
 * Both view models are resolved through getViewModel, with a ViewModelProvider on the activity as
 * the fallback when that yields null, so the two share the activity-scoped instances. The observer
 * is attached only when both view models and the lifecycle owner exist, and it stays active only
 * while that owner is.
 */
package com.netease.cloudmusic.live.demo.room.r;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class BackgroundBinder {
    public BackgroundBinder(@Nullable FragmentActivity activity, @Nullable LifecycleOwner lifecycleOwner) {
        EditTitleViewModel viewModel = getViewModel(EditTitleViewModel.class);
        if (viewModel == null && activity != null) {
            viewModel = new ViewModelProvider(activity).get(EditTitleViewModel.class);
        }
        RoomDetailViewModel roomDetailViewModel = getViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        if (viewModel != null && roomDetailViewModel != null && lifecycleOwner != null) {
            final EditTitleViewModel editTitleViewModel = viewModel;
            Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
                @Override
                public void onChanged(RoomEntryState state) {
                    // Every change is copied unfiltered, null included, unlike RoomStateBinder,
                    // which checks the state first.
                    editTitleViewModel.getRoomState().setValue(state);
                }
            };
            roomDetailViewModel.getPendingState().observe(lifecycleOwner, observer);
        }
    }

    protected <T> T getViewModel(Class<T> clazz) {
        throw null;
    }
}
