/*
 * Routes follow_changed broadcasts to RoomSubscribeViewModel.handleFollowBroadcast while a
 * lifecycle owner lives. The constructor builds the action filter and the receiver, then observes
 * the owner. ON_CREATE registers the receiver on the activity and ON_DESTROY unregisters it, both
 * through updateRegistration.
 */
package com.netease.cloudmusic.live.demo.header.vm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class SubscribeViewModel_BroadcastReceiver {

    private IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver receiver;

    public SubscribeViewModel_BroadcastReceiver(final FragmentActivity fragmentActivity, LifecycleOwner owner, final RoomSubscribeViewModel viewModel) {
        // The filter holds only this action, so this registration delivers no other intents to
        // onReceive.
        intentFilter.addAction("com.netease.play.action.follow_changed");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewModel.handleFollowBroadcast(intent);
            }
        };
        // Adding the observer after the owner has been created still delivers ON_CREATE, since
        // LifecycleRegistry catches new observers up to the current state.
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
        if (register) {
            if (activity != null) {
                // Not exported, so only broadcasts from this app are delivered.
                // The platform's flag (API 33+); the core library here predates ContextCompat's form of it.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, intentFilter);
                }
            }
        } else {
            // Relies on the earlier ON_CREATE registration with the same activity, since
            // unregisterReceiver throws IllegalArgumentException for a receiver it does not know.
            if (activity != null) {
                activity.unregisterReceiver(receiver);
            }
        }
    }
}
