/*
 * Mirrors RoomDetailViewModel's session title into WheelViewModel's title LiveData. Both view
 * models are found through findViewModel, falling back to the activity's ViewModelProvider when
 * that yields null and an activity exists.
 */
package com.netease.cloudmusic.live.demo.module.binding;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class RoomNameBinder {

    public RoomNameBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        WheelViewModel oriViewModel = findViewModel(WheelViewModel.class);
        if (oriViewModel == null && activity != null) {
            oriViewModel = new ViewModelProvider(activity).get(WheelViewModel.class);
        }
        final WheelViewModel admin = oriViewModel;

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }

        // When either view model or the owner is missing, nothing is observed and the wheel title
        // stays unset by this binder.
        if (admin == null || roomDetailViewModel == null || lifecycleOwner == null) {
            return;
        }

        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(String roomTitle) {
                // Runs on the main thread, where LiveData calls onChanged, so setValue is allowed;
                // a null title is passed through.
                admin.getTitleData().setValue(roomTitle);
            }
        };
        roomDetailViewModel.getSessionTitle().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }

}
