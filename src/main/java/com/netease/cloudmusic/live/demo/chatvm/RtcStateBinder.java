/*
 * Mirrors RtcViewModel's seats-full flag into ChatViewModel's ban LiveData. Both view models come
 * from findViewModel, falling back to the activity's ViewModelProvider when that yields null and
 * an activity exists.
 */
package com.netease.cloudmusic.live.demo.chatvm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.rtc.RtcViewModel;

public class RtcStateBinder {

    public RtcStateBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        ChatViewModel oriViewModel = findViewModel(ChatViewModel.class);
        if (oriViewModel == null && activity != null) {
            oriViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        }
        final ChatViewModel chat = oriViewModel;

        RtcViewModel rtcViewModel = findViewModel(RtcViewModel.class);
        if (rtcViewModel == null && activity != null) {
            rtcViewModel = new ViewModelProvider(activity).get(RtcViewModel.class);
        }

        // No observer is attached when any piece is missing, so the ban flag then stays at
        // whatever other code sets.
        if (chat == null || rtcViewModel == null || lifecycleOwner == null) {
            return;
        }

        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                // The flag is copied as is, null included; seats full becomes banned true.
                chat.getBanLive().setValue(flag);
            }
        };
        rtcViewModel.seatsFull().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz) {
        throw null;
    }

}
