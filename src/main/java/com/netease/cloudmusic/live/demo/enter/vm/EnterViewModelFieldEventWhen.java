/*
 * Subscribes a ResultListener to an IdDispatcher for the lifetime of a lifecycle owner. Each time
 * results arrive, it pushes the first RoomEntryState found in the result map into the view model's
 * detail LiveData. Listening starts on ON_CREATE through setListening(true), and the listener is
 * removed on ON_DESTROY.
 */
package com.netease.cloudmusic.live.demo.enter.vm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.callback.IdDispatcher;
import app.callback.ResultListener;

import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState;

import java.util.Map;

public class EnterViewModelFieldEventWhen {

    private IdDispatcher eventSource;
    private ResultListener listener;

    public EnterViewModelFieldEventWhen(final EnterViewModel viewModel, IdDispatcher control, LifecycleOwner owner) {
        eventSource = control;

        listener = new ResultListener() {
            @Override
            public void onResult(Map<Integer, ?> map) {
                // Map iteration order decides which value wins when several are RoomEntryState,
                // since only the first is posted; LiveData.setValue must run on the main thread.
                for (Object result : map.values()) {
                    if (RoomEntryState.class.isInstance(result)) {
                        viewModel.getDetailLiveData().setValue((RoomEntryState) result);
                        break;
                    }
                }
            }
        };

        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    setListening(true);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    setListening(false);
                }
            }
        });
    }

    public void setListening(boolean listening) {
        if (listening) {
            // The same listener instance held in the field is passed here and to removeCallback,
            // so replacing that field between the two calls would leave the first subscription in
            // place.
            eventSource.submit(new int[]{1, 2, 3},
                    new int[]{1, 2, 3},
                    listener, 1000, 0, 0);
        } else {
            eventSource.removeCallback(listener);
        }
    }
}
