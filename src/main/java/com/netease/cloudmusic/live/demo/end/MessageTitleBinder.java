/*
 * Copies the session title from RoomDetailViewModel into RoomEndViewModel's title LiveData while
 * owner is active. Each view model comes from findViewModel, or from the activity's
 * ViewModelProvider when that returns null and an activity is given. If either view model is still
 * missing, or owner is null, nothing is bound.
 */
package com.netease.cloudmusic.live.demo.end;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class MessageTitleBinder {
    public MessageTitleBinder(FragmentActivity activity, LifecycleOwner owner) {
        RoomEndViewModel endViewModel = findViewModel(RoomEndViewModel.class);
        if (endViewModel == null && activity != null) {
            endViewModel = new ViewModelProvider(activity).get(RoomEndViewModel.class);
        }
        RoomDetailViewModel detailViewModel = findViewModel(RoomDetailViewModel.class);
        if (detailViewModel == null && activity != null) {
            detailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        if (endViewModel != null && detailViewModel != null && owner != null) {
            // A final copy for the anonymous observer, since endViewModel is reassigned above and
            // so cannot be captured directly.
            final RoomEndViewModel endViewModelCopy = endViewModel;
            Observer<String> observer = new Observer<String>() {
                @Override
                public void onChanged(String title) {
                    endViewModelCopy.getTitleLiveData().setValue(title);
                }
            };
            detailViewModel.getSessionTitle().observe(owner, observer);
        }
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }
}
