/*
 * Mirrors RoomDetailViewModel's pending RoomEntryState into PlayerViewModel's room detail for the
 * lifetime of the given lifecycle owner. Each view model is taken from findViewModel, or from the
 * activity's ViewModelProvider when that returns null and an activity is given. The observer is
 * attached only when both models and the owner are non-null.
 */
package com.netease.cloudmusic.live.demo.player;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class PlayerRoomBinder {

  public PlayerRoomBinder(final FragmentActivity activity, final LifecycleOwner owner) {
    PlayerViewModel model = findViewModel(PlayerViewModel.class);
    if (model == null && activity != null) {
      model = new ViewModelProvider(activity).get(PlayerViewModel.class);
    }
    RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
    if (roomDetailViewModel == null && activity != null) {
      roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
    }
    if (model != null && roomDetailViewModel != null && owner != null) {
      final PlayerViewModel playerViewModel = model;
      roomDetailViewModel.getPendingState().observe(owner, new Observer<RoomEntryState>() {
        @Override
        public void onChanged(final RoomEntryState roomEntryState) {
          playerViewModel.getRoomDetail().setValue(roomEntryState);
        }
      });
    }
  }

  /**
   * The constructor tries this lookup first; a null return selects the provider fallback.
   */
  protected <T> T findViewModel(Class<T> cls) {
    throw null;
  }
}
