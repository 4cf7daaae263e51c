/*
 * Relays PlayerViewModel's playing state to the dispatcher under id 3. A value that
 * TrueBooleanFilter accepts is delivered, and any other value cancels that group.
 */
package com.netease.cloudmusic.live.demo.player;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.callback.IdDispatcher;

import com.netease.cloudmusic.live.demo.room.detail.TrueBooleanFilter;

public class PlayerToggleBinder {

  public PlayerToggleBinder(PlayerViewModel model, final IdDispatcher dispatcher,
      LifecycleOwner owner) {
    Observer<Boolean> observer = new Observer<Boolean>() {
      @Override
      public void onChanged(final Boolean aBoolean) {
        if (new TrueBooleanFilter().matches(aBoolean)) {
          dispatcher.deliver(3, aBoolean);
        } else {
          dispatcher.cancelGroup(3);
        }
      }
    };
    model.getPlayingState().observe(owner, observer);
  }
}
