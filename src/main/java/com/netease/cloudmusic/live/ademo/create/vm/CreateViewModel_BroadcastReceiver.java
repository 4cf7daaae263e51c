/*
 * Ties a receiver's registration to a lifecycle. The constructor builds a filter for one action
 * and a receiver that passes each matching intent to the view model. It then observes the owner,
 * so ON_CREATE registers the receiver on the activity and ON_DESTROY unregisters it there.
 * updateRegistration is public, so it can also be called directly, but registering and
 * unregistering must use the same activity.
 */
package com.netease.cloudmusic.live.ademo.create.vm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Forwards the cover-manage page's "web.cover.refresh" broadcasts to CreateViewModel, registering
 * on the owner's ON_CREATE and unregistering on its ON_DESTROY.
 */
public class CreateViewModel_BroadcastReceiver {

    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver receiver;

    public CreateViewModel_BroadcastReceiver(final FragmentActivity fragmentActivity, LifecycleOwner owner, final CreateViewModel viewModel) {
        intentFilter.addAction("web.cover.refresh");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewModel.onCoverRefreshReceived(intent);
            }
        };
        // An owner already past ON_CREATE still triggers registration, because the lifecycle
        // registry replays missed events to a newly added observer.
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    updateRegistration(fragmentActivity, true);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    updateRegistration(fragmentActivity, false);
                }
            }
        });
    }

    public void updateRegistration(FragmentActivity activity, boolean register) {
        // With a null activity, both registering and unregistering do nothing.
        if (activity == null) {
            return;
        }
        if (!register) {
            activity.unregisterReceiver(receiver);
        } else if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, intentFilter);
        }
    }
}
