/*
 * Ties a dispatcher subscription to a lifecycle. On ON_CREATE it submits a request with id 1 and
 * the shared callback through IdDispatcher, and on ON_DESTROY it removes that same callback. Each
 * result is written to the view model's room status by casting the map entry under key 1 to
 * RoomEntryState.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.callback.IdDispatcher;
import app.callback.ResultListener;

import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

import java.util.Map;

public class OnlineViewModelFieldEventWhen {

  private ResultListener callback;
  private IdDispatcher controller;

  public OnlineViewModelFieldEventWhen(final OnlineViewModel viewModel,
      IdDispatcher controller, LifecycleOwner owner) {
    this.controller = controller;
    callback = new ResultListener() {
      @Override
      public void onResult(Map<Integer, ?> map) {
        // A map without key 1 gives null, and that null is stored as the room status.
        viewModel.getRoomStatus().setValue((RoomEntryState) map.get(1));
      }
    };
    owner.getLifecycle().addObserver(new LifecycleEventObserver() {
      @Override
      public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
          setActive(true);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
          setActive(false);
        }
      }
    });
  }

  public void setActive(boolean active) {
    if (active) {
      controller.submit(new int[]{1}, new int[]{1}, callback, 500, 500, 0);
    } else {
      controller.removeCallback(callback);
    }
  }
}
