/*
 * Thin wrapper over the com.bun.miitmdid SDK: initEntry runs JLibrary.InitEntry and reports
 * success as a boolean. getOaid starts MdidSdkHelper.InitSdk with a listener that hands the OAID
 * to the caller's Callback. Throwables from both methods are caught and printed rather than
 * rethrown. One shared instance comes from a lazily loaded holder, and AccountInfoLoader calls
 * getOaid only after initEntry has succeeded.
 */
package com.netease.cloudmusic.utils.oaid;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.netease.cloudmusic.log.Logger2;

class OaidManager {
    private OaidManager() {}
    public interface Callback {
        void onValid(@NonNull String result);
        void onFailed();
    }

    @SuppressLint("TryCatchExceptionError")
    public boolean initEntry(Context context) {
        try {
            // The start time is used only to log how long init took.
            long currentTime = System.currentTimeMillis();
            JLibrary.InitEntry(context);
            Logger2.e("OaidMananger", String.format("initEntryInterval: %d", System.currentTimeMillis() - currentTime));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param callback @Nullable 可能为null
     * @return 0 或 1008614 时结果通过回调返回（1008614 为异步返回），其他值表示失败并回调 onFailed
     */
    @SuppressLint("TryCatchExceptionError")
    public int getOaid(Context context, Callback callback) {
        // Stays -1 if InitSdk throws, which the check below treats as a failure and reports
        // through onFailed.
        int ret = -1;
        try {
            ret = initSdk(context, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean canGet, IdSupplier idSupplier) {
                    // If canGet is false or no supplier is given, the listener reports nothing, so
                    // the caller hears only from onFailed or its own timeout.
                    if (canGet && idSupplier != null) {
                        String oaid = null;
                        try {
                            oaid = idSupplier.getOAID();
                            Logger2.e("OaidMananger", String.format("oaid1: %s, currentThread: %s", oaid, Thread.currentThread().getName()));
                            // If getOAID throws, shutDown is skipped, but onValid still runs, with
                            // "" in place of the missing id.
                            idSupplier.shutDown();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onValid(null == oaid ? "" : oaid);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any code other than 0 or 1008614, including -1 from an exception, calls onFailed before
        // getOaid returns.
        if (ret != 0 && ret != 1008614) {
            if (callback != null) {
                callback.onFailed();
            }
        }
        Logger2.e("OaidMananger", String.format("ret2: %d, currentThread: %s", ret, Thread.currentThread().getName()));
        return ret;
    }

    private int initSdk(Context context, IIdentifierListener identifierListener) {
        return MdidSdkHelper.InitSdk(context, true, identifierListener);
    }

    private static class Holder {
        private static OaidManager instance = new OaidManager();
    }

    public static OaidManager getInstance() {
        return Holder.instance;
    }
}
