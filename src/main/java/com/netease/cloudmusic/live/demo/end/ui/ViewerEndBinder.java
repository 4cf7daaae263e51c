/*
 * Gets the ViewerEndViewModel, falling back to the activity-scoped instance from
 * ViewModelProvider. It then hands the model and the lifecycle owner to a
 * ViewerEndViewModel_BroadcastReceiver, which ties follow-change broadcasts to that owner's
 * lifecycle.
 */
package com.netease.cloudmusic.live.demo.end.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel;
import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel_BroadcastReceiver;

public class ViewerEndBinder {

    public ViewerEndBinder(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        ViewerEndViewModel viewModel = findViewModel(ViewerEndViewModel.class);
        if (viewModel == null && fragmentActivity != null) {
            viewModel = new ViewModelProvider(fragmentActivity).get(ViewerEndViewModel.class);
        }
        if (viewModel != null && owner != null) {
            new ViewerEndViewModel_BroadcastReceiver(fragmentActivity, owner, viewModel);
        }
    }

    /**
     * Hook for subclasses to supply a view model; this base version returns null, so the
     * constructor uses ViewModelProvider whenever an activity is given.
     */
    protected <T> T findViewModel(Class<T> cls) {
        return null;
    }
}
