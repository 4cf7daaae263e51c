/*
 * Copies each RoomEntryState from RoomDetailViewModel's pending-state stream into ChatViewModel's
 * room-detail LiveData. Both view models are looked up with findViewModel, falling back to the
 * activity's ViewModelProvider when that yields null and an activity is given.
 */
package com.netease.cloudmusic.live.demo.chatvm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

public class RoomSeatBinder {

    public RoomSeatBinder(FragmentActivity activity, LifecycleOwner lifecycleOwner){
        ChatViewModel oriViewModel = findViewModel(ChatViewModel.class);
        if(oriViewModel == null && activity != null){
            oriViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        }
        final ChatViewModel chat = oriViewModel;

        RoomDetailViewModel roomDetailViewModel = findViewModel(RoomDetailViewModel.class);
        if(roomDetailViewModel == null && activity != null){
            roomDetailViewModel = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        }

        // A missing view model or owner ends construction quietly, and the chat's room-detail
        // LiveData then gets no updates from here.
        if(chat == null || roomDetailViewModel == null || lifecycleOwner == null){
            return;
        }

        Observer<RoomEntryState> observer = new Observer<RoomEntryState>() {
            @Override
            public void onChanged(RoomEntryState roomEntryState) {
                chat.getRoomDetailLive().setValue(roomEntryState);
            }
        };
        // LiveData sends an already-set pending state to the new observer once the owner is
        // active, so the chat side is brought up to date right away.
        roomDetailViewModel.getPendingState().observe(lifecycleOwner, observer);
    }

    protected <T> T findViewModel(Class<T> clazz){
        throw null;
    }

}
