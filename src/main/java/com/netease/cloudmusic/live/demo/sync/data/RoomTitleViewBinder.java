/*
 * Copies each title from EditTitleViewModel.getTitleData into LiveRoomViewModel.getAnchorTitle
 * while the owner's lifecycle is active. Each view model is taken from findInstance. If that gives
 * null and an activity is supplied, the activity-scoped ViewModelProvider provides it, so the edit
 * screen and the room share the same instances.
 */
package com.netease.cloudmusic.live.demo.sync.data;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.r.EditTitleViewModel;

public class RoomTitleViewBinder {
    public RoomTitleViewBinder(FragmentActivity activity, LifecycleOwner _owner) {
        LiveRoomViewModel _viewModel;
        EditTitleViewModel _source;
        _viewModel = findInstance(LiveRoomViewModel.class);
        if (_viewModel == null && activity != null) {
            _viewModel = new ViewModelProvider(activity).get(LiveRoomViewModel.class);
        }
        _source = findInstance(EditTitleViewModel.class);
        if (_source == null && activity != null) {
            _source = new ViewModelProvider(activity).get(EditTitleViewModel.class);
        }
        // If either view model or the owner is null, the constructor wires nothing.
        if (_viewModel != null && _source != null && _owner != null) {
            LiveData<String> _sourceData = _source.getTitleData();
            final LiveRoomViewModel viewModel = _viewModel;
            Observer<String> _observer = new Observer<String>() {

                @Override
                public void onChanged(String _data) {
                    viewModel.getAnchorTitle().setValue((String) _data);
                }
            };
            // An edited title already in the source reaches the room once the owner starts; later
            // edits follow as they are set.
            _sourceData.observe(_owner, _observer);
        }
    }

    protected <T> T findInstance(Class<T> _class) {
        throw null;
    }
}
