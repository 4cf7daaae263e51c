/*
 * Forwards the recommend view model's item list into RoomDetailViewModel's room items whenever it
 * changes, while the lifecycle owner is active. Both view models are taken from getViewModel,
 * falling back to a ViewModelProvider on the activity when that returns null. If either view model
 * or the owner is missing, nothing is observed and later item changes are not mirrored.
 */
package com.netease.cloudmusic.live.demo.room.detail;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.container.recommend.datasource.RecommendViewModel;

import java.util.List;

public class RoomListBinder {
    public RoomListBinder(@Nullable FragmentActivity activity, @Nullable LifecycleOwner lifecycleOwner) {
        RoomDetailViewModel viewModel = getViewModel(RoomDetailViewModel.class);
        if (viewModel == null && activity != null) {
            viewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        RecommendViewModel recommendViewModel = getViewModel(RecommendViewModel.class);
        if (recommendViewModel == null && activity != null) {
            recommendViewModel = new ViewModelProvider(activity).get(RecommendViewModel.class);
        }
        if (viewModel != null && recommendViewModel != null && lifecycleOwner != null) {
            final RoomDetailViewModel roomDetailViewModel = viewModel;
            // Raw List types are used, so element types are not checked anywhere on this path.
            Observer<? super List> observer = new Observer<List>(){
                @Override
                public void onChanged(List list) {
                    // The list reference itself is stored, so both LiveData hold the same object.
                    roomDetailViewModel.getRoomItems().setValue(list);
                }
            };
            recommendViewModel.getItemsData().observe(lifecycleOwner, observer);
        }
    }

    protected <T> T getViewModel(Class<T> clazz) {
        throw null;
    }
}
