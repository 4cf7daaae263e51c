/*
 * Tracks the current account and user id and pushes changes to every StatisticStub registered
 * through onSuccess; onFailure unregisters a stub. onReady runs when a broadcast of the given
 * action arrives or when a stub calls it before logging. On an account change it flushes the stubs
 * if the previous user id was a different, non-anonymous one, then records the new values and
 * gives each stub the new identifier. The lock guards the listener list only.
 */
package com.netease.cloudmusic.core.statistic.encrypt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.statistic.StatisticConfig2;
import com.netease.cloudmusic.core.statistic.StatisticStub;
import com.netease.cloudmusic.core.statistic.UserIdUtils;
import com.netease.cloudmusic.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches account-change broadcasts and passes the new account on to the registered {@link StatisticStub}s.
 */
public class AccountChangeNotifier implements StatisticConfig2.StatisticListener {
    /**
     * Guarded by lock; filled from each stub's constructor via onSuccess and emptied at its
     * shutdown via onFailure.
     */
    private final List<StatisticStub> listeners = new ArrayList<>();
    /**
     * Last seen account; starts empty and is overwritten in the constructor.
     */
    private volatile String currentAccount = "";
    /**
     * Last seen user id, used to decide whether stubs are flushed.
     */
    private volatile String currentChannel;
    private final Object lock = new Object();

    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast of the action triggers the same check; the intent content is ignored.
            AccountChangeNotifier.this.onReady();
        }
    };

    public AccountChangeNotifier(String listenerAction) {
        currentAccount = AccountHelper.getCurrentAccount();
        currentChannel = UserIdUtils.getUserId();
        AppContext.getInstance().registerReceiver(accountReceiver, new IntentFilter(listenerAction));
    }

    private void notifyListenersChanged(String account) {
        synchronized (lock) {
            if (listeners.isEmpty())
                return;

            for (StatisticStub listener : listeners) {
                // Each stub only queues the switch on its own dispatcher, so the lock is held
                // briefly.
                listener.setIdentifier(AccountHelper.getCurrentAccount());
            }

        }
    }

    private void notifyListenersReset() {
        synchronized (lock) {
            if (listeners.isEmpty())
                return;

            for (StatisticStub listener : listeners) {
                // Each release queues a flush on that stub's dispatcher ahead of the setIdentifier
                // queued next.
                listener.release();
            }
        }
    }

    @Override
    public void onReady() {
        // Runs on whichever thread calls it, including every log call through StatisticStub2.
        String account = AccountHelper.getCurrentAccount();
        String channel = UserIdUtils.getUserId();
        // An unchanged account returns early, so the common per-entry path is two lookups and a
        // comparison.
        if (currentAccount.equals(account))
            return;
        Logger2.e("AccountChangeNotifier", String.format(Locale.getDefault(), "Account has changed from %s to %s. Reset and do some clean work.", currentChannel, channel));
        // Example: "u1" to "u2" flushes first; an anonymous id to "u1" only switches the
        // identifier.
        if (!UserIdUtils.isAnonymousId(currentChannel) && !currentChannel.equals(channel)) {
            notifyListenersReset();
        }
        currentAccount = account;
        currentChannel = channel;
        notifyListenersChanged(account);
    }

    @Override
    public void onSuccess(StatisticStub stub) {
        synchronized (lock) {
            if (stub != null)
                listeners.add(stub);
        }
    }

    @Override
    public void onFailure(StatisticStub stub) {
        synchronized (lock) {
            if (stub != null)
                listeners.remove(stub);
        }
    }
}
