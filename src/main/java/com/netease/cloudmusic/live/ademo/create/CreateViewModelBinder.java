/*
 * Obtains a CreateViewModel, taken from getViewModel when that returns one and otherwise from the
 * activity's ViewModelProvider. It then builds a CreateViewModel_BroadcastReceiver from the
 * activity, passed twice, and the view model. With a null activity nothing is bound.
 */
package com.netease.cloudmusic.live.ademo.create;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel;
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel_BroadcastReceiver;

public class CreateViewModelBinder {

    public CreateViewModelBinder(FragmentActivity activity) {
        CreateViewModel viewModel = getViewModel(CreateViewModel.class);
        if (viewModel == null && activity != null) {
            viewModel = new ViewModelProvider(activity).get(CreateViewModel.class);
        }
        if (viewModel != null && activity != null) {
            // The constructed receiver is not stored; only its construction matters here.
            new CreateViewModel_BroadcastReceiver(activity, activity, viewModel);
        }
    }

    /**
     * Returns null here, so the ViewModelProvider lookup is used unless a subclass overrides this.
     */
    protected <T> T getViewModel(Class<T> viewModelClass) {
        return null;
    }

}
