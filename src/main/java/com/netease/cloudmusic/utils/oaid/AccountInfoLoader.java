/*
 * Supplies the device OAID, caching it in memory and in preferences under "launchscreen.oaid".
 * OaidManager is consulted only when neither cache holds a non-empty value. getOaid returns
 * whatever value it knows at return time and reports a value through the optional callback at most
 * once per call. A failed init is stored as "". When the SDK answers asynchronously, a main-thread
 * timeout reports the current value if no answer arrives within a second.
 */
package com.netease.cloudmusic.utils.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.utils.PreferenceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AccountInfoLoader {

    /**
     * Shared by all calls on the singleton: null means never loaded, failures store "", and any
     * non-empty value returns at the first check.
     */
    private volatile String oaid;
    private volatile boolean mHasInit;

    /**
     * Each getOaid call makes its own flag, so its callback fires once even if both the timeout
     * and a late SDK answer arrive.
     */
    private void notifyOnce(@Nullable Function1<String, Unit> callback, String oaid, AtomicBoolean notified) {
        if (null != callback && !notified.getAndSet(true)) {
            callback.invoke(oaid);
        }
    }

    private Handler handler;

    /**
     * Lazily bound to the main looper, so the timeout always runs on the main thread whatever
     * thread called getOaid.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static AccountInfoLoader getInstance() {
        return InstanceHolder.instance;
    }

    @Nullable
    public String getOaid(@Nullable Context context, @Nullable Function1<String, Unit> callback) {
        final AtomicBoolean notified = new AtomicBoolean(false);
        if (oaid != null && !oaid.isEmpty()) {
            Logger2.e("OaidMananger", String.format("mOaid: %s", oaid));
            notifyOnce(callback, oaid, notified);
            return oaid;
        }
        // A stored "" from an earlier failure counts as missing here and falls through to the SDK
        // path.
        oaid = PreferenceUtils.getPreferences().getString("launchscreen.oaid", null);
        if (oaid != null && !oaid.isEmpty()) {
            Logger2.e("OaidMananger", String.format("mOaid: %s", oaid));
            notifyOnce(callback, oaid, notified);
            return oaid;
        }
        if (!mHasInit) {
            if (context == null) {
                notifyOnce(callback, null, notified);
                return null;
            } else {
                if (OaidManager.getInstance().initEntry(context)) {
                    mHasInit = true;
                } else {
                    mHasInit = false;
                    // The failure is cached as "", but the flag stays false, so the next call
                    // reads "" as empty and retries initEntry.
                    oaid = "";
                    try {
                        PreferenceUtils.getPreferences().edit().putString("launchscreen.oaid", oaid).apply();
                    } catch (Throwable ignore) {}
                    notifyOnce(callback, oaid, notified);
                    return oaid;
                }
            }
        }
        Logger2.e("OaidMananger", String.format("mHasInit: %s", mHasInit));
        if ((oaid == null || oaid.isEmpty()) && mHasInit) {
            final Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    Logger2.e("OaidMananger", "oaid: "+ oaid +", form time out");
                    notifyOnce(callback, oaid==null?"":oaid, notified);
                }
            };
            int result = OaidManager.getInstance().getOaid(context, new OaidManager.Callback() {
                @Override
                public void onValid(@NonNull String result) {
                    // If this answer arrives after the timeout has already reported, the value is
                    // still cached and persisted, but the callback is not called again.
                    getHandler().removeCallbacks(timeoutTask);
                    oaid = result;
                    Logger2.e("OaidMananger", String.format("onIdsValid, mOaid: %s", oaid));
                    try {
                        PreferenceUtils.getPreferences().edit().putString("launchscreen.oaid", oaid).apply();
                    } catch (Throwable ignore) {}
                    notifyOnce(callback, oaid, notified);
                }

                @Override
                public void onFailed() {
                    getHandler().removeCallbacks(timeoutTask);
                    oaid = "";
                    Logger2.e("OaidMananger", String.format("onIdsFailed, mOaid: %s", oaid));
                    try {
                        PreferenceUtils.getPreferences().edit().putString("launchscreen.oaid", oaid).apply();
                    } catch (Throwable ignore) {}
                    notifyOnce(callback, oaid, notified);
                }
            });
            // If the SDK answered synchronously inside getOaid, notified is already set and no
            // timeout is posted.
            if (result == 1008614 && !notified.get()) {
                //异步返回时，若 1 秒内未回调则超时通知
                getHandler().postDelayed(timeoutTask, 1000);
            }
        } else {
            notifyOnce(callback, oaid, notified);
        }
        Logger2.e("OaidMananger", "upon return, show mOaid: "+ oaid);
        // On the asynchronous path this is null or "" unless a callback has already stored a
        // result.
        return oaid;
    }

    private static class InstanceHolder {
        private static AccountInfoLoader instance = new AccountInfoLoader();
    }

    private AccountInfoLoader() {}
}
