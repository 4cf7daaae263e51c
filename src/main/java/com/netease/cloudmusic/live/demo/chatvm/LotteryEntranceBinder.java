/*
 * Pushes each WheelLotteryEntrance emitted by WheelViewModel into ChatViewModel's wheel-entrance
 * LiveData, so the chat side follows the lottery entrance. Both view models are located with
 * findViewModel, falling back to the activity's ViewModelProvider when that yields null and an
 * activity is given.
 */
package com.netease.cloudmusic.live.demo.chatvm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.bottom.vm.WheelLotteryEntrance;
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel;

public class LotteryEntranceBinder {

    public LotteryEntranceBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner){
        ChatViewModel oriViewModel = findViewModel(ChatViewModel.class);
        if(oriViewModel == null && activity != null){
            oriViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        }
        final ChatViewModel chat = oriViewModel;

        WheelViewModel wheelViewModel = findViewModel(WheelViewModel.class);
        if(wheelViewModel == null && activity != null){
            wheelViewModel = new ViewModelProvider(activity).get(WheelViewModel.class);
        }

        // Returning here leaves the chat's wheel-entrance LiveData never fed by this binder.
        if(chat == null || wheelViewModel == null || lifecycleOwner == null){
            return;
        }

        Observer<WheelLotteryEntrance> observer = new Observer<WheelLotteryEntrance>() {
            @Override
            public void onChanged(WheelLotteryEntrance wheelEntrance) {
                chat.getWheelEntranceLive().setValue(wheelEntrance);
            }
        };
        // Bound to lifecycleOwner, so updates stop when it is destroyed and resume with the latest
        // entrance when it becomes active again.
        wheelViewModel.getEntranceLive().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz){
        throw null;
    }

}
