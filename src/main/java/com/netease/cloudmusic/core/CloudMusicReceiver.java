/*
 * Tracks connectivity and date changes for the whole app through one lazily created broadcast
 * receiver. The private constructor caches the current network type and registers the receiver on
 * the application context, so the first getInstance call starts listening. Each connectivity
 * broadcast runs notifyNetworkChange, which updates the cached type and calls every reachable
 * network listener with the old and new values. Date broadcasts reach date listeners the same way.
 * A cached type of 0 counts as no network.
 */
package com.netease.cloudmusic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.callback.DateChangeListener;
import com.netease.cloudmusic.core.callback.NetworkStateListener;
import com.netease.cloudmusic.service.callback.ActionHandler;
import com.netease.cloudmusic.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class CloudMusicReceiver extends BroadcastReceiver implements INoProguard {

  /**
   * Listeners are held only weakly, so a caller must keep its own strong reference to keep getting
   * callbacks. Cleared references stay in the list and are skipped when notifying.
   */
  private List<WeakReference<NetworkStateListener>> mNetworkListeners =
      new CopyOnWriteArrayList<>();
  private volatile int mNetworkState;
  private List<WeakReference<DateChangeListener>> mDateListeners = new CopyOnWriteArrayList<>();

  /**
   * Time in milliseconds of the last forced recheck in isNetworkAvailable. It starts at 0, so the
   * first check made with no network always refreshes.
   */
  private volatile long lastCheckTime;

  /**
   * single instance
   */
  private static volatile CloudMusicReceiver sInstance = null;

  /**
   * Double-checked locking on the volatile field builds and registers only one instance, even when
   * the first calls happen at the same time.
   */
  public static CloudMusicReceiver getInstance() {

    if (sInstance == null) {
      synchronized (CloudMusicReceiver.class) {
        if (sInstance == null) {
          sInstance = new CloudMusicReceiver();
        }
      }
    }

    return sInstance;
  }

  private CloudMusicReceiver() {
    mNetworkState = NetworkUtils.getNetworkType();
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
    AppContext.getInstance().registerReceiver(this, intentFilter);
  }

  private void notifyDateChange() {
    // The copy-on-write list's iterator walks a snapshot, so it is unaffected by concurrent adds or
    // removes.
    for (WeakReference<DateChangeListener> ref : mDateListeners) {
      DateChangeListener listener = ref.get();
      if (listener != null)
        listener.onDateChanged();
    }
  }

  public void addDateListener(DateChangeListener listener) {
    mDateListeners.add(new WeakReference<>(listener));
  }

  public int getNetworkState() {
    return mNetworkState;
  }

  public boolean isNetworkAvailable() {
    // 无网络时最多每 30 秒重新检测一次
    if (mNetworkState == 0) {
      long currentTime = System.currentTimeMillis();
      // Example: with lastCheckTime 1000 and now 25000, the gap of 24000 is under 30000, so the
      // cached 0 is returned without a new query.
      if (currentTime - lastCheckTime > 30 * 1000) {
        mNetworkState = NetworkUtils.getNetworkType();
        lastCheckTime = currentTime;
      }
    }

    return mNetworkState != 0;
  }

  public void notifyNetworkChange() {
    NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo2();
    int networkState = NetworkUtils.toNetworkType(networkInfo);
    // A repeated broadcast with an unchanged type returns here, so listeners hear only real
    // transitions.
    if (networkState == mNetworkState) {
      return;
    }

    // The compatInvoke action handler is told through onDone only on a switch to a connected
    // state, and only in the main process.
    if (networkState != 0 && AppContext.getInstance().isMainProcess()) {
      ActionHandler handler =
          ServiceLocator2.getServiceByName("compatInvoke", ActionHandler.class);
      if (handler != null) {
        handler.onDone();
      }
    }

    // The field is updated before listeners run, so a listener that calls getNetworkState already
    // sees the new value.
    int oldState = mNetworkState;
    mNetworkState = networkState;
    for (WeakReference<NetworkStateListener> ref : mNetworkListeners) {
      if (ref != null) {
        NetworkStateListener listener = ref.get();

        if (listener != null) {
          listener.onNetworkStateChanged(oldState, mNetworkState, networkInfo);
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        notifyNetworkChange();
      } else if (action.equals(Intent.ACTION_DATE_CHANGED)) {
        notifyDateChange();
      }
    }
  }

  public void registerNetworkStateReceiver(NetworkStateListener listener) {
    mNetworkListeners.add(new WeakReference<>(listener));
  }

  /**
   * Matches by identity and removes only the first matching entry. Passing null removes the first
   * cleared reference. If nothing matches, the list is unchanged.
   */
  public void removeDateListener(DateChangeListener listener) {
    for (int i = 0; i < mDateListeners.size(); i++) {
      WeakReference<DateChangeListener> ref = mDateListeners.get(i);
      if (ref != null) {
        if (listener == ref.get()) {
          mDateListeners.remove(i);
          return;
        }
      }
    }
  }

  public void unregisterNetworkStateReceiver(NetworkStateListener listener) {
    for (int i = 0; i < mNetworkListeners.size(); i++) {
      WeakReference<NetworkStateListener> ref = mNetworkListeners.get(i);
      if (ref != null) {
        if (listener == ref.get()) {
          mNetworkListeners.remove(i);
          return;
        }
      }
    }
  }

}
