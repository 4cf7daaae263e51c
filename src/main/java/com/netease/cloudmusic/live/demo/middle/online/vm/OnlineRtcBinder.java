/*
 * Copies each role map emitted by RtcViewModel's role-map LiveData into OnlineViewModel's user
 * role map while the lifecycle owner is alive. Each view model comes from findViewModel, or from
 * the activity's ViewModelProvider when that returns null. Nothing is observed unless both models
 * exist and the owner is non-null.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.rtc.RtcViewModel;

import java.util.Map;

public class OnlineRtcBinder {

  public OnlineRtcBinder(final FragmentActivity activity, final LifecycleOwner owner) {
    OnlineViewModel model = findViewModel(OnlineViewModel.class);
    if (model == null && activity != null) {
      model = new ViewModelProvider(activity).get(OnlineViewModel.class);
    }
    RtcViewModel rtcViewModel = findViewModel(RtcViewModel.class);
    if (rtcViewModel == null && activity != null) {
      rtcViewModel = new ViewModelProvider(activity).get(RtcViewModel.class);
    }
    // The model is copied into a final local so that the anonymous observer can capture it.
    if (model != null && rtcViewModel != null && owner != null) {
      final OnlineViewModel onlineViewModel = model;
      Observer observer = new Observer<Map>() {
        @Override
        public void onChanged(final Map map) {
          onlineViewModel.getUserRoleMap().setValue(map);
        }
      };
      rtcViewModel.getRoleMap().observe(owner, observer);
    }
  }

  protected <T> T findViewModel(Class<T> cls) {
    throw null;
  }
}
