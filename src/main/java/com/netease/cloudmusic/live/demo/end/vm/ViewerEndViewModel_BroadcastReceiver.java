/*
 * Registers a receiver for the follow_changed action on the activity while a lifecycle owner
 * lives, and forwards each matching intent to ViewerEndViewModel.applyIntentFollow. The
 * constructor builds the filter and the receiver, then adds an observer that registers on
 * ON_CREATE and unregisters on ON_DESTROY, both through updateRegistration.
 */
package com.netease.cloudmusic.live.demo.end.vm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ViewerEndViewModel_BroadcastReceiver {

    private IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver receiver;

    public ViewerEndViewModel_BroadcastReceiver(final FragmentActivity fragmentActivity, LifecycleOwner owner, final ViewerEndViewModel viewModel) {
        intentFilter.addAction("com.netease.play.action.follow_changed");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewModel.applyIntentFollow(intent);
            }
        };
        // If the owner is already past CREATED when this observer is added, LifecycleRegistry
        // replays ON_CREATE to it, so registration still happens.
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

    /**
     * Register and unregister must pair on the same activity, because unregisterReceiver throws
     * IllegalArgumentException for a receiver it does not know; a null activity skips both
     * branches.
     */
    public void updateRegistration(FragmentActivity activity, boolean register) {
        if (register) {
            if (activity != null) {
                // RECEIVER_NOT_EXPORTED, available from API 33, keeps other apps from delivering
                // to this receiver; older releases use the two-argument form.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, intentFilter);
                }
            }
        } else {
            if (activity != null) {
                activity.unregisterReceiver(receiver);
            }
        }
    }
}
