/*
 * Mirrors every RoomEntryState from RoomDetailViewModel.getPendingState into
 * LiveRtcViewModel.getRoomState, for as long as the owner's lifecycle allows. Both view models are
 * taken from findInstance first. On null, and only when an activity is given, they come from
 * ViewModelProvider scoped to that activity, which returns the same instance to every caller in
 * it.
 */
package com.netease.cloudmusic.live.demo.rtc;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomStateBinder {
    public RoomStateBinder(FragmentActivity activity, LifecycleOwner _owner) {
        LiveRtcViewModel _viewModel;
        RoomDetailViewModel _source;
        _viewModel = findInstance(LiveRtcViewModel.class);
        if (_viewModel == null && activity != null) {
            _viewModel = new ViewModelProvider(activity).get(LiveRtcViewModel.class);
        }
        _source = findInstance(RoomDetailViewModel.class);
        if (_source == null && activity != null) {
            _source = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        // Without both view models and an owner, the constructor returns having wired nothing.
        if (_viewModel != null && _source != null && _owner != null) {
            LiveData<RoomEntryState> _sourceData = _source.getPendingState();
            final LiveRtcViewModel viewModel = _viewModel;
            Observer<RoomEntryState> _observer = new Observer<RoomEntryState>() {

                @Override
                public void onChanged(RoomEntryState _data) {
                    // Observers run on the main thread, which is where setValue must be called.
                    viewModel.getRoomState().setValue((RoomEntryState) _data);
                }
            };
            _sourceData.observe(_owner, _observer);
        }
    }

    protected <T> T findInstance(Class<T> _class) {
        throw null;
    }
}
