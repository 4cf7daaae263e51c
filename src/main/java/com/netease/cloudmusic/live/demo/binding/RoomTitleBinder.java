/*
 * Mirrors RoomDetailViewModel's session title into RoomAdminViewModel's admin-text LiveData. Both
 * view models are found through findViewModel, falling back to the activity's ViewModelProvider
 * when the lookup yields null and an activity exists.
 */
package com.netease.cloudmusic.live.demo.binding;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class RoomTitleBinder {

    public RoomTitleBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        RoomAdminViewModel oriViewModel = findViewModel(RoomAdminViewModel.class);
        if (oriViewModel == null && activity != null) {
            oriViewModel = new ViewModelProvider(activity).get(RoomAdminViewModel.class);
        }
        final RoomAdminViewModel admin = oriViewModel;

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && activity != null) {
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }

        // If either view model or the owner is missing, nothing is observed and later title
        // changes are never mirrored.
        if (admin == null || roomDetailViewModel == null || lifecycleOwner == null) {
            return;
        }

        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(String roomTitle) {
                // setValue runs on the main thread, where LiveData calls onChanged, so a null
                // title is copied through unchanged.
                admin.getAdminTextLiveData().setValue(roomTitle);
            }
        };
        roomDetailViewModel.getSessionTitle().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }

}
