/*
 * Routes every incoming IM message of the type listed in messageType to
 * liveRoomViewModel.onGiftMessage.
 */
package com.netease.cloudmusic.live.demo.sync.data;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.im.AbsMessage;
import com.netease.cloudmusic.im.IIMService;

public class MessageForwarder {
    private int[] messageType = new int[]{102};

    public MessageForwarder(LiveRoomViewModel liveRoomViewModel, LifecycleOwner owner) {
        IIMService imService = ServiceLocator2.getService(IIMService.class);
        // The observer is bound to the owner, so forwarding pauses while the owner is stopped and
        // ends when it is destroyed.
        imService.observeMessage(messageType).observe(owner, new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage message) {
                liveRoomViewModel.onGiftMessage(message);
            }
        });
    }

}
