/*
 * Copies each pending room entry state from the room detail view model into the recommend view
 * model's detail data while the lifecycle owner is active. Both view models come from the
 * provideViewModel hook, with the activity's ViewModelProvider as fallback.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.datasource;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class ContainerStateBinder {
    public ContainerStateBinder(FragmentActivity fragment, LifecycleOwner owner) {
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
            // A separate local is needed because the outer variable is reassigned and so cannot be
            // captured by the anonymous observer.
            RecommendViewModel recommendViewModel = sharedCrossViewModel;
            Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
                @Override
                public void onChanged(RoomEntryState val) {
                    recommendViewModel.getDetailData().setValue(val);
                }
            };
            // LiveData sends the latest state when the owner becomes started and removes the
            // observer when it is destroyed, so the observer never needs to be removed by hand.
            sharedActivityViewModel.getPendingState().observe(owner, observer);
        }
    }

    /**
     * The base version throws NullPointerException, so the constructor fails unless a subclass
     * overrides this; an override that returns null still gets the activity fallback.
     */
    protected <T> T provideViewModel(Class<T> viewModelClass) {
        throw null;
    }
}
