/*
 * Mirrors the session title of RoomDetailViewModel into the no-argument getTitle() value of
 * PendantViewModel, wiring this once in the constructor. Each view model comes from findViewModel
 * or, failing that, from the activity's ViewModelProvider. LiveData calls observers on the main
 * thread, so calling setValue inside the observer is allowed. The link is bound to lifecycleOwner.
 * If any of the three stays null, nothing is wired.
 */
package com.netease.cloudmusic.live.demo.activity.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class TitleBinder {

    public TitleBinder(FragmentActivity owner, LifecycleOwner lifecycleOwner) {
        PendantViewModel pendantViewModel = findViewModel(PendantViewModel.class);
        if (pendantViewModel == null && owner != null) {
            pendantViewModel = new ViewModelProvider(owner).get(PendantViewModel.class);
        }

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if (roomDetailViewModel == null && owner != null) {
            roomDetailViewModel = new ViewModelProvider(owner).get(RoomDetailViewModel.class);
        }

        if (pendantViewModel != null && roomDetailViewModel != null && lifecycleOwner != null) {
            final PendantViewModel viewModel = pendantViewModel;
            Observer<String> observer = new Observer<String>() {
                @Override
                public void onChanged(String title) {
                    viewModel.getTitle().setValue(title);
                }
            };
            roomDetailViewModel.getSessionTitle().observe(lifecycleOwner, observer);
        }
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }
}
