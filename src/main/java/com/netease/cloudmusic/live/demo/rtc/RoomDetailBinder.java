/*
 * Copies each RoomEntryState emitted by RoomDetailViewModel.getPendingState into
 * RtcViewModel.getRoomDetail while the owner's lifecycle is active. Each view model comes from
 * findInstance. If that gives null and an activity is present, the view model comes from the
 * activity-scoped ViewModelProvider instead, so the binder links the instances shared by that
 * activity.
 */
package com.netease.cloudmusic.live.demo.rtc;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomDetailBinder {
    public RoomDetailBinder(FragmentActivity activity, LifecycleOwner _owner) {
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
        // If either view model or the owner is missing, nothing is observed and the binder has no
        // effect.
        if (_viewModel != null && _source != null && _owner != null) {
            LiveData<RoomEntryState> _sourceData = _source.getPendingState();
            final RtcViewModel viewModel = _viewModel;
            Observer<RoomEntryState> _observer = new Observer<RoomEntryState>() {

                @Override
                public void onChanged(RoomEntryState _data) {
                    viewModel.getRoomDetail().setValue((RoomEntryState) _data);
                }
            };
            // A state the source already holds is delivered once the owner starts, so the target
            // catches up without waiting for a new emission.
            _sourceData.observe(_owner, _observer);
        }
    }

    protected <T> T findInstance(Class<T> _class) {
        throw null;
    }
}
