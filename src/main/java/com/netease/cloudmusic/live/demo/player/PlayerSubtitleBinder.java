/*
 * Pushes every session title string from RoomDetailViewModel into PlayerViewModel's message
 * LiveData while the lifecycle owner is alive. View models are resolved through findViewModel,
 * with the activity's ViewModelProvider as the fallback. No observer is added if either model or
 * the owner is missing.
 */
package com.netease.cloudmusic.live.demo.player;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;

public class PlayerSubtitleBinder {

  public PlayerSubtitleBinder(final FragmentActivity activity, final LifecycleOwner owner) {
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
      // setValue must run on the main thread, which is where LiveData calls its observers.
      roomDetailViewModel.getSessionTitle().observe(owner, new Observer<String>() {
        @Override
        public void onChanged(final String s) {
          playerViewModel.getMessage().setValue(s);
        }
      });
    }
  }

  protected <T> T findViewModel(Class<T> cls) {
    throw null;
  }
}
