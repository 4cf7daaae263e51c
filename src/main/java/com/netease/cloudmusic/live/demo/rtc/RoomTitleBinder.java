/*
 * Forwards each string from RoomDetailViewModel.getSessionTitle into RtcViewModel.getUserId, bound
 * to the owner's lifecycle. Each view model is found with findInstance, falling back to the
 * activity's ViewModelProvider when the result is null and an activity exists. The instances
 * linked are therefore the ones shared across that activity.
 */
package com.netease.cloudmusic.live.demo.rtc;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class RoomTitleBinder {
    public RoomTitleBinder(FragmentActivity activity, LifecycleOwner _owner) {
        RtcViewModel _viewModel;
        RoomDetailViewModel _source;
        _viewModel = findInstance(RtcViewModel.class);
        if (_viewModel == null && activity != null) {
            _viewModel = new ViewModelProvider(activity).get(RtcViewModel.class);
        }
        _source = findInstance(RoomDetailViewModel.class);
        if (_source == null && activity != null) {
            _source = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        // If either view model or the owner is null, no observer is registered.
        if (_viewModel != null && _source != null && _owner != null) {
            LiveData<String> _sourceData = _source.getSessionTitle();
            final RtcViewModel viewModel = _viewModel;
            Observer<String> _observer = new Observer<String>() {

                @Override
                public void onChanged(String _data) {
                    viewModel.getUserId().setValue((String) _data);
                }
            };
            // The current title, if one is set, is pushed once the owner becomes active; later
            // titles follow each change.
            _sourceData.observe(_owner, _observer);
        }
    }

    protected <T> T findInstance(Class<T> _class) {
        throw null;
    }
}
