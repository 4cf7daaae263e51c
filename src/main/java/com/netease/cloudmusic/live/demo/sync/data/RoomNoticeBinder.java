/*
 * Copies each string from RoomDetailViewModel.getSessionTitle into LiveRoomViewModel.getChatTitle,
 * scoped to the owner's lifecycle. Both view models come from findInstance. When it returns null
 * and an activity exists, they come from that activity's ViewModelProvider instead, so the binder
 * links instances shared across the activity.
 */
package com.netease.cloudmusic.live.demo.sync.data;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class RoomNoticeBinder {
    public RoomNoticeBinder(FragmentActivity activity, LifecycleOwner _owner) {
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
        // Nothing is observed unless both view models and the owner are present.
        if (_viewModel != null && _source != null && _owner != null) {
            LiveData<String> _sourceData = _source.getSessionTitle();
            final LiveRoomViewModel viewModel = _viewModel;
            Observer<String> _observer = new Observer<String>() {

                @Override
                public void onChanged(String _data) {
                    viewModel.getChatTitle().setValue((String) _data);
                }
            };
            // A title already held by the source is delivered once the owner starts, then every
            // later change follows.
            _sourceData.observe(_owner, _observer);
        }
    }

    protected <T> T findInstance(Class<T> _class) {
        throw null;
    }
}
