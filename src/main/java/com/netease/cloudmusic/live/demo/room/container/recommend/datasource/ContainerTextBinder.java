/*
 * Forwards every live title string from the room detail view model into the recommend view model's
 * background cover URL data while the owner is active. Both view models are resolved through the
 * provideViewModel hook, with the activity as fallback.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.datasource;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class ContainerTextBinder {
    public ContainerTextBinder(FragmentActivity fragment, LifecycleOwner owner) {
        RecommendViewModel sharedCrossViewModel = provideViewModel(RecommendViewModel.class);
        {
            RecommendViewModel viewModel = sharedCrossViewModel;
            if(viewModel == null && fragment != null) {
                viewModel = new ViewModelProvider(fragment).get(RecommendViewModel.class);
            }
            sharedCrossViewModel = viewModel;
        }
        RoomDetailViewModel sharedActivityViewModel = provideViewModel(RoomDetailViewModel.class);
        {
            RoomDetailViewModel viewModel = sharedActivityViewModel;
            if(viewModel == null && fragment != null) {
                viewModel = new ViewModelProvider(fragment).get(RoomDetailViewModel.class);
            }
            sharedActivityViewModel = viewModel;
        }
        if(sharedCrossViewModel != null && sharedActivityViewModel != null && owner != null ) {
            // A separate local is needed because the reassigned outer variable cannot be captured
            // by the anonymous observer.
            RecommendViewModel recommendViewModel = sharedCrossViewModel;
            Observer<String> observer = new Observer<String>() {
                @Override
                public void onChanged(String val) {
                    // setValue must run on the main thread, which holds because LiveData calls its
                    // observers on the main thread. A null title is forwarded as null.
                    recommendViewModel.getBgCoverUrlData().setValue(val);
                }
            };
            sharedActivityViewModel.getLiveTitle().observe(owner, observer);
        }
    }

    /**
     * The base version throws NullPointerException, so the constructor fails unless a subclass
     * overrides this.
     */
    protected <T> T provideViewModel(Class<T> viewModelClass) {
        throw null;
    }
}
