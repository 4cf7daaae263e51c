/*
 * Forwards each RoomEntryState emitted by RoomDetailViewModel's pending-state LiveData into
 * OnlineViewModel's room status for as long as the given lifecycle owner is alive. Each view model
 * comes from findViewModel, or from the activity's ViewModelProvider when that returns null and an
 * activity is given. If either model is still missing, or the owner is null, no observer is
 * registered.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class OnlineRoomBinder {

  public OnlineRoomBinder(final FragmentActivity activity, final LifecycleOwner owner) {
    OnlineViewModel model = findViewModel(OnlineViewModel.class);
    if (model == null && activity != null) {
      model = new ViewModelProvider(activity).get(OnlineViewModel.class);
    }
    RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
    if (roomDetailViewModel == null && activity != null) {
      roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
    }
    if (model != null && roomDetailViewModel != null && owner != null) {
      final OnlineViewModel onlineViewModel = model;
      Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
        @Override
        public void onChanged(final RoomEntryState roomEntryState) {
          onlineViewModel.getRoomStatus().setValue(roomEntryState);
        }
      };
      roomDetailViewModel.getPendingState().observe(owner, observer);
    }
  }

  /**
   * The constructor tries this lookup first for each view model; a null return selects the
   * activity-scoped provider instead.
   */
  protected <T> T findViewModel(Class<T> cls) {
    throw null;
  }
}
