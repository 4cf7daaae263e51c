package com.netease.cloudmusic.live.demo.room.r;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

/**
 * Mirrors RoomDetailViewModel's pending state into EditTitleViewModel's room state for the
 * lifecycle of the owner.
 */
public class BackgroundBinder {
    public BackgroundBinder(@Nullable FragmentActivity activity, @Nullable LifecycleOwner lifecycleOwner) {
        EditTitleViewModel viewModel = getViewModel(EditTitleViewModel.class);
        if (viewModel == null && activity != null) {
            viewModel = new ViewModelProvider(activity).get(EditTitleViewModel.class);
        }
        RoomDetailViewModel viewModel2 = getViewModel(RoomDetailViewModel.class);
        if (viewModel2 == null && activity != null) {
            viewModel2 = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        // Binding happens only when both view models and the owner are non-null.
        if (viewModel != null && viewModel2 != null && lifecycleOwner != null) {
            final EditTitleViewModel viewModel3 = viewModel;
            Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
                @Override
                public void onChanged(RoomEntryState state) {
                    viewModel3.getRoomState().setValue(state);
                }
            };
            viewModel2.getPendingState().observe(lifecycleOwner, observer);
        }
    }

    /**
     * Throws as written and must be overridden before use.
     */
    protected <T> T getViewModel(Class<T> clazz) {
        throw null;
    }
}
