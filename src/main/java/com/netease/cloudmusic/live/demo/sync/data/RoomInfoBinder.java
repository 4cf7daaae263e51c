/*
 * Pushes each RoomEntryState from RoomDetailViewModel.getPendingState into
 * LiveRoomViewModel.getRoomDetailState while the owner is active. Each view model is first sought
 * with findInstance. When that yields null and an activity is available, the activity-scoped
 * ViewModelProvider supplies it, so every binder in that activity sees the same instances.
 */
package com.netease.cloudmusic.live.demo.sync.data;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomInfoBinder {
    public RoomInfoBinder(FragmentActivity activity, LifecycleOwner _owner) {
        LiveRoomViewModel _viewModel;
        RoomDetailViewModel _source;
        _viewModel = findInstance(LiveRoomViewModel.class);
        if (_viewModel == null && activity != null) {
            _viewModel = new ViewModelProvider(activity).get(LiveRoomViewModel.class);
        }
        _source = findInstance(RoomDetailViewModel.class);
        if (_source == null && activity != null) {
            _source = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }
        // A missing view model or owner leaves the binder inert, with no observer attached.
        if (_viewModel != null && _source != null && _owner != null) {
            LiveData<RoomEntryState> _sourceData = _source.getPendingState();
            final LiveRoomViewModel viewModel = _viewModel;
            Observer<RoomEntryState> _observer = new Observer<RoomEntryState>() {

                @Override
                public void onChanged(RoomEntryState _data) {
                    viewModel.getRoomDetailState().setValue((RoomEntryState) _data);
                }
            };
            // The owner's lifecycle governs delivery, and a state already pending reaches the
            // target as soon as the owner starts.
            _sourceData.observe(_owner, _observer);
        }
    }

    protected <T> T findInstance(Class<T> _class) {
        throw null;
    }
}
