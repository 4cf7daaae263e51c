/*
 * Copies ChatViewModel's error flag into RoomDetailViewModel's mute flag. Each view model comes
 * from getViewModel, or from a ViewModelProvider scoped to the activity when that returns null, so
 * both binders and views share the activity's instances. The observer is registered only when both
 * view models and the lifecycle owner are present; otherwise the constructor does nothing.
 */
package com.netease.cloudmusic.live.demo.room.detail;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;

public class FlagBinder {
    public FlagBinder(@Nullable FragmentActivity activity, @Nullable LifecycleOwner lifecycleOwner) {
        RoomDetailViewModel viewModel = getViewModel(RoomDetailViewModel.class);
        if (viewModel == null && activity != null) {
            viewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        ChatViewModel chatViewModel = getViewModel(ChatViewModel.class);
        if (chatViewModel == null && activity != null) {
            chatViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        }
        if (viewModel != null && chatViewModel != null && lifecycleOwner != null) {
            // Copied into a final local so the anonymous observer can capture it.
            final RoomDetailViewModel roomDetailViewModel = viewModel;
            Observer<? super Boolean> observer = new Observer<Boolean>(){
                @Override
                public void onChanged(Boolean flag) {
                    // Every value is forwarded, null included, with no filtering.
                    roomDetailViewModel.getMuteFlag().setValue(flag);
                }
            };
            chatViewModel.getShowErrorLive().observe(lifecycleOwner, observer);
        }
    }

    protected <T> T getViewModel(Class<T> clazz) {
        throw null;
    }
}
