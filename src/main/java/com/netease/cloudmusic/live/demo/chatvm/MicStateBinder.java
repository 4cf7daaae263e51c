/*
 * Turns ChatViewModel's enter-finished flag into work on group 2 of micDispatcher: it delivers the
 * flag when the filter matches and cancels that group otherwise.
 */
package com.netease.cloudmusic.live.demo.chatvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.live.demo.room.detail.TrueBooleanFilter;

import app.callback.IdDispatcher;

public class MicStateBinder {

    public MicStateBinder(ChatViewModel chat, IdDispatcher micDispatcher, LifecycleOwner lifecycleOwner) {
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                // A null flag reaches the filter too; whatever it does not match cancels group 2,
                // so delivery and cancelling must keep the same id.
                if (new TrueBooleanFilter().matches(flag)) {
                    micDispatcher.deliver(2, flag);
                } else {
                    micDispatcher.cancelGroup(2);
                }
            }
        };
        chat.getEnterFinishedLive().observe(lifecycleOwner, observer);
    }

}
